/*
 * Shows the update prompt for one server response and passes the user's choice back through
 * AppUpdateInterface. When the response is forced, the dialog offers no way out except the update
 * button: dismiss is hidden, and both outside touches and back presses are ignored.
 */
package com.calretra.demo.splash.update

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.calretra.base.R

class AppUpdateDialog(
        private val activity: Activity,
        private val updateResponse: UpdateResponse,
        private val appUpdateInterface: AppUpdateInterface
) : Dialog(activity), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_update_dialog)
        // Touching outside must not close the dialog, because that would skip both callbacks and
        // leave the update flow without an outcome.
        setCanceledOnTouchOutside(false)
        val txtUpdateTitle = findViewById<TextView>(R.id.update_title)!!
        val txtUpdateExplanation = findViewById<TextView>(R.id.update_explanation)!!
        // A forced update swaps in the required-update texts and removes the dismiss button, so
        // only btn_update can close the dialog.
        if (updateResponse.force) {
            txtUpdateTitle.text = activity.getString(R.string.update_required)
            txtUpdateExplanation.text = activity.getString(R.string.update_required_explained)
            findViewById<Button>(R.id.btn_dismiss)!!.apply {
                visibility = View.GONE
            }
        } else {
            findViewById<Button>(R.id.btn_dismiss)!!.apply {
                setOnClickListener(this@AppUpdateDialog)
            }
        }

        findViewById<Button>(R.id.btn_update)!!.apply {
            setOnClickListener(this@AppUpdateDialog)
        }
    }

    /**
     * The dialog closes after either button, whichever callback ran first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Dismiss can only be clicked when the update is optional; the force check here is a
            // second guard.
            R.id.btn_dismiss -> if (!updateResponse.force) {
                appUpdateInterface.onUserUpdateRejected()
            }
            R.id.btn_update -> appUpdateInterface.onUserUpdateConfirmed(updateResponse)
        }
        dismiss()
    }

    /**
     * On a forced update the back press is swallowed entirely; otherwise the dialog closes and is
     * reported as a rejection.
     */
    override fun onBackPressed() {
        if (!updateResponse.force) {
            super.onBackPressed()
            appUpdateInterface.onUserUpdateRejected()
        }
    }
}
