/*
 * Shows a title-less dialog with a message and yes/no buttons asking the user to confirm one
 * payment method. onCreate inflates the layout and wires both buttons and the cancel listener to
 * the dialog itself. onClick turns the button id into a confirmed or cancelled callback and then
 * dismisses the dialog. Closing it without a button also reports cancelled. The payment method
 * passed to the constructor is handed back in each callback.
 */
package com.calretra.demo.content.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.calretra.base.R
import com.calretra.demo.utilities.CalretraPaymentMethod

/**
 * custom dialog for confirming an alternative payment method
 */
class AltPaymentDialog(
    activity: Activity,
    private val msgText: String,
    private val calretraPaymentMethod: CalretraPaymentMethod,
    private val altPaymentDialogInterface: AltPaymentDialogInterface
) : Dialog(activity),
    View.OnClickListener, DialogInterface.OnCancelListener {

    private var yesButton: Button? = null
    private var noButton: Button? = null
    private var titleText: String? = null
    private var msg: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_alt_payment_dialog)
        setOnCancelListener(this)

        // The !! fails at once if the layout has no btn_yes. Inside apply, this is the Button, so
        // the dialog is named explicitly as the listener.
        yesButton = findViewById<Button>(R.id.btn_yes)!!.apply {
            setOnClickListener(this@AltPaymentDialog)
        }
        noButton = findViewById<Button>(R.id.btn_no)!!.apply {
            setOnClickListener(this@AltPaymentDialog)
        }

        msg = findViewById<TextView>(R.id.custom_dialog_delete_msg)!!.apply { text = msgText }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_yes -> altPaymentDialogInterface.onAltPaymentConfirmed(calretraPaymentMethod)
            R.id.btn_no -> altPaymentDialogInterface.onAltPaymentCancelled(calretraPaymentMethod)
        }
        // dismiss does not fire onCancel, so a button tap reports only one callback.
        dismiss()
    }

    /**
     * Covers closing without a button, such as the back key, so the caller still gets a cancelled
     * result.
     */
    override fun onCancel(dialog: DialogInterface) {
        altPaymentDialogInterface.onAltPaymentCancelled(calretraPaymentMethod)
    }

    /**
     * interface between this dialog and managing class (Activity, Fragment)
     */
    interface AltPaymentDialogInterface {
        /**
         * notifies managing class that the payment method was confirmed
         */
        fun onAltPaymentConfirmed(calretraPaymentMethod: CalretraPaymentMethod) {}
        /**
         * Called both for the No button and for a cancel. Like the other methods here, it has an
         * empty default body, so implementers override only what they need.
         */
        fun onAltPaymentCancelled(calretraPaymentMethod: CalretraPaymentMethod) {}
        fun onAltPaymentReady(calretraPaymentMethod: CalretraPaymentMethod) {}
    }
}
