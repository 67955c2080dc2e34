package com.calretra.demo.content.dialog;

/**
 * Title and message of a popup that a view model asks its screen to show.
 */
public class DialogBundle {

    private final String title;
    private final String msg;

    public DialogBundle(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
