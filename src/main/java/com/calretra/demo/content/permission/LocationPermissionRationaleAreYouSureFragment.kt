/*
 * Shows a follow-up location-permission prompt and sends the user's choice either to an enclosing
 * tutorial or to the activity's permission navigator. Creating the view marks the rationale as
 * watched in the tutorial provider. On every resume the screen closes itself once background
 * location permission is granted. Outside a tutorial, either button closes the screen, and OK
 * first asks the permission helper to process the next permission.
 */
package com.calretra.demo.content.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calretra.base.R
import com.calretra.base.databinding.FragmentLocationPermissionRationaleAreYouSureBinding
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.tutorial.TutorialFragment

class LocationPermissionRationaleAreYouSureFragment : BaseFragment(), View.OnClickListener {

    lateinit var binding: FragmentLocationPermissionRationaleAreYouSureBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLocationPermissionRationaleAreYouSureBinding.inflate(
            inflater,
            container,
            false
        )
        binding.locationPermissionButtonNo.setOnClickListener(this)
        binding.locationPermissionButtonOk.setOnClickListener(this)

        // Set on each view creation, before any button press, so just showing the screen counts as
        // watched.
        DependencyProvider.getInstance().appDataProvider().tutorialProvider.apply {
            setLocationRationaleWatched(true)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // While background permission is missing the screen stays up; once it is granted, the next
        // resume closes it.
        if (!PermissionHelperProvider.permissionHelper.isBackgroundLocationPermissionGranted()) {
            return
        }
        onDismissed()
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override fun onClick(v: View) {

        val parentFragment = parentFragment
        // Inside a tutorial the handler decides what comes next, so this branch never calls
        // onDismissed.
        if (parentFragment is TutorialFragment) {
            when (v.id) {
                R.id.location_permission_button_ok -> {
                    parentFragment.getTutorialButtonHandler().onGiveLocationAccess()
                }

                R.id.location_permission_button_no -> {
                    parentFragment.getTutorialButtonHandler().onNext()
                }
            }
        } else {
            when (v.id) {
                R.id.location_permission_button_ok -> PermissionHelperProvider.permissionHelper.processNextPermission(
                    this
                )
            }

            // Runs for both buttons, and for any other view routed here. When OK was pressed, it
            // runs after processNextPermission.
            onDismissed()
        }
    }

    /**
     * The cast assumes a ContentActivity host; any other activity makes this throw
     * ClassCastException.
     */
    private fun onDismissed() {
        (requireActivity() as ContentActivity).permissionNavigator.onLocationPermissionRationaleDismissed()
    }
}
