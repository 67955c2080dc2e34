/*
 * Shows a dialog without a title whose NumberPicker runs from 1 to the add-to-cart limit. OK
 * passes the chosen value to the listener, and any click closes the dialog.
 */
package com.calretra.demo.content.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.calretra.base.R;
import com.calretra.demo.content.mall.MaxInputFilter;

public class DialogNumberPicker extends Dialog implements View.OnClickListener {

    private final int initValue;
    private final DialogNumberListener dialogNumberListener;
    private NumberPicker numberPicker;

    public DialogNumberPicker(Context context, DialogNumberListener dialogNumberListener, int initValue) {
        super(context);
        this.dialogNumberListener = dialogNumberListener;
        this.initValue = initValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_number_picker);

        Button button = findViewById(R.id.number_picker_ok);
        button.setOnClickListener(this);

        numberPicker = findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        // Wrapping is turned off, so scrolling past the limit does not jump back to 1.
        numberPicker.setMaxValue(MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT);
        numberPicker.setWrapSelectorWheel(false);
        // initValue is applied only when a listener exists, so with no listener the picker keeps
        // its default value. NumberPicker clamps an out-of-range value when wrapping is off, so 0
        // would show as 1.
        if (null != dialogNumberListener) {
            numberPicker.setValue(initValue);
        }

        // Hides the soft keyboard for whichever view holds focus; when no view has focus, nothing
        // happens.
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) focused.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.number_picker_ok) {
            if (null != dialogNumberListener) {
                dialogNumberListener.onNumberPicked(numberPicker.getValue());
            }
        }
        // Runs for every click, including clicks with no listener to notify.
        dismiss();
    }

    public interface DialogNumberListener {
        void onNumberPicked(int value);
    }
}
