/*
 * Asks the user to confirm a deletion with yes and no buttons, and calls the supplied
 * ItemDeleteInterface only when yes is tapped. Both buttons close the dialog, and cancelling it
 * also dismisses it without calling the callback.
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

public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener {

    private Button yes, no;
    private TextView title, msg;

    private final String titleText;
    private final String msgText;

    private final ItemDeleteInterface itemDeleteInterface;

    public CustomDeleteDialog(Activity activity, String dialogTitle, String dialogMsg, ItemDeleteInterface itemDeleteInterface) {
        super(activity);
        titleText = dialogTitle;
        msgText = dialogMsg;
        this.itemDeleteInterface = itemDeleteInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_delete_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        title = (TextView) findViewById(R.id.custom_dialog_delete_title);
        msg = (TextView) findViewById(R.id.custom_dialog_delete_msg);

        title.setText(titleText);
        msg.setText(msgText);
    }

    @Override
    public void onClick(View v) {
        // Only the yes button confirms; a null callback is tolerated and the dialog still closes.
        if(v.getId() == R.id.btn_yes) {
            if (itemDeleteInterface != null) {
                itemDeleteInterface.onConfirmDelete();
            }
        }
        // Runs after the callback, so the delete handler executes while the dialog is still
        // showing.
        dismiss();
    }

}
