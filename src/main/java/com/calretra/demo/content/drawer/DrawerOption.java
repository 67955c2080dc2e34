/*
 * Pairs an icon resource id with a title string resource id for one drawer row; the icon slot may
 * instead hold the sentinel -1 or 0.
 */
package com.calretra.demo.content.drawer;

public class DrawerOption {

    private final int drawableId;
    private final int titleId;

    public DrawerOption(int drawableId, int titleId) {
        this.drawableId = drawableId;
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
