/*
 * Shows a blocking prompt in the parent's dialog frame while camera or microphone permission is
 * missing. Each call to update clears the frame and adds at most one prompt view, camera first.
 * The mic prompt appears only once the camera is granted. Callers must call update again after
 * permissions change, since nothing here observes them.
 */
package com.calretra.demo.content.permission

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calretra.base.R
import com.calretra.common.permission.PermissionHelper

class ScanPermissionView(
    parentView: ViewGroup,
    private val fragment: Fragment,
    private val permissionHelper: PermissionHelper,
) {

    private val dialogFrame = parentView.findViewById<FrameLayout>(R.id.fragment_dialog_frame)!!
    private val layoutInflater = LayoutInflater.from(parentView.context)

    /**
     * Inflated lazily and reused on later updates, so the view must be detached before it is added
     * again.
     */
    private val cameraPermissionView by lazy {
        layoutInflater.inflate(R.layout.fragment_camera_permission, parentView, false) as ViewGroup
    }

    private val micPermissionView by lazy {
        layoutInflater.inflate(R.layout.fragment_mic_permission, parentView, false) as ViewGroup
    }

    fun update() {
        // Clearing first keeps a reused prompt from being added to the frame twice, and leaves the
        // frame empty once both permissions are granted.
        dialogFrame.removeAllViews()
        if (!permissionHelper.isCameraPermissionGranted()) {
            cameraPermissionView.findViewById<Button>(R.id.go_to_settings_button)!!.setOnClickListener {
                // Guards against requesting a permission through a fragment that is no longer
                // attached to its activity.
                if (fragment.isAdded) {
                    permissionHelper.requestCameraPermission(fragment)
                }
            }
            dialogFrame.addView(cameraPermissionView)
        } else if (!permissionHelper.isMicPermissionGranted()) {
            micPermissionView.findViewById<Button>(R.id.go_to_settings_button)!!.setOnClickListener {
                if (fragment.isAdded) {
                    permissionHelper.requestMicPermission(fragment)
                }
            }
            dialogFrame.addView(micPermissionView)
        }
    }
}
