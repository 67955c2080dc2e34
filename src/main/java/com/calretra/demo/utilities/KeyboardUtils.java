package com.calretra.demo.utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard shown for the window the view belongs to.
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the view that has focus inside the given view, if any has it.
     */
    public static void searchAndHideSoftKeyboardFromView(View view) {
        View focused = view == null ? null : view.findFocus();
        if (focused != null) {
            hideSoftKeyboard(focused);
        }
    }
}
