/*
 * Shows a single-button notice in the delete dialog layout, with the "no" button hidden and an
 * optional title. Its own dismiss listener forwards every dismissal to the caller's callback,
 * whether the user tapped the button or cancelled the dialog.
 */
package com.calretra.demo.content.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calretra.base.R;

public class ConfirmationDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {

	private Button yes, no;
	private TextView title, msg;

	private final String titleText;
	private final String msgText;

	private final CalretraDialogInterface calretraDialogInterface;

	public ConfirmationDialog(Activity activity, String dialogTitle, String dialogMsg, CalretraDialogInterface calretraDialogInterface) {
        super(activity);
		this.titleText = dialogTitle;
		this.msgText = dialogMsg;
		this.calretraDialogInterface = calretraDialogInterface;

		// Registered in the constructor, so the callback is wired before the dialog is first
		// shown.
		setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_delete_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.custom_dialog_delete_title);
		msg = (TextView) findViewById(R.id.custom_dialog_delete_msg);
		// A null title hides the title view and leaves only the message.
		if(titleText == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleText);
		}
		msg.setText(msgText);
    }

    @Override
    public void onClick(View v) {
        // The result reaches the caller through onDismiss, not here.
        dismiss();
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (calretraDialogInterface != null) {
			calretraDialogInterface.onDialogDismissed();
		}
	}
}
