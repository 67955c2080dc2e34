/*
 * Toolbar animation switch, in a full form with flags and a short form.
 */
package com.calretra.demo.utilities;

public interface ProcessingInterface {
    void switchToolbarAnimation(boolean isHighlighted, boolean removePreviousElements, boolean isForce, boolean redraw);

    void switchToolbarAnimation(boolean isHighlighted);
}
