/*
 * Single-method listener passed a boolean whenever keyboard visibility changes.
 */
package com.calretra.demo.utilities;

public interface KeyboardVisibilityInterface {
    void onKeyboardVisibilityChanged(boolean isVisible);
}
