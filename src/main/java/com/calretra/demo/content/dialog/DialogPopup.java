/*
 * Informational dialog with a title, a message and one OK button that closes it. It uses the
 * dialog_popup layout with the same title and message view ids as the delete dialog.
 */
package com.calretra.demo.content.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calretra.base.R;

public class DialogPopup extends Dialog implements android.view.View.OnClickListener {

	private Button ok;
	private TextView title, msg;

	private final String titleText;
	private final String msgText;

	public DialogPopup(Activity activity, String dialogTitle, String dialogMsg) {
        super(activity);
		titleText = dialogTitle;
		msgText = dialogMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popup);
        ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(this);

		title = (TextView) findViewById(R.id.custom_dialog_delete_title);
		msg = (TextView) findViewById(R.id.custom_dialog_delete_msg);
		title.setText(titleText);
		msg.setText(msgText);
    }

    @Override
    public void onClick(View v) {
		// Only btn_ok is given this listener, so every click that reaches here passes the id
		// check.
		if(v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}
