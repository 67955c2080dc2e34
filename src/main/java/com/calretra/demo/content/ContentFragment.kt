/*
 * Asks the shared permission helper to handle its next pending permission whenever this fragment's
 * view is created, and lets subclasses show a one-time location onboarding.
 * showLocationPermissionRationale checks four conditions in order and, only if all pass, asks the
 * hosting ContentActivity's permission navigator to react to the denied location permission. It
 * then records the rationale as watched in the tutorial provider, which makes the check fail on
 * every later call.
 */
package com.calretra.demo.content

import android.os.Bundle
import android.view.View

import com.calretra.common.dataprovider.tutorial.TutorialProvider
import com.calretra.common.permission.PermissionHelperProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.base.BaseFragment

open class ContentFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PermissionHelperProvider.permissionHelper.processNextPermission(this)
    }

    /**
     * The rationale is marked watched even when showOnBoarding is false, so calling with false
     * suppresses the onboarding for good without ever showing it.
     */
    protected fun showLocationPermissionRationale(showOnBoarding: Boolean = true) {
        val tutorialProvider = DependencyProvider.getInstance().appDataProvider().tutorialProvider
        if (shouldOpenOnBoarding(tutorialProvider)) {
            showOnBoardingIfNeeded(showOnBoarding)
            tutorialProvider.setLocationRationaleWatched(true)
        }
    }

    /**
     * The && chain short-circuits, so the remote config flag "tutorial_enabled" is read only after
     * the three local checks have all passed.
     */
    private fun shouldOpenOnBoarding(tutorialProvider: TutorialProvider) =
        permissionsNotQueried() &&
                locationPermissionDenied() &&
                locationRationaleNotWatched(tutorialProvider) &&
                RemoteConfigHelper.`is`("tutorial_enabled")

    private fun permissionsNotQueried() = !PermissionHelperProvider.permissionHelper.werePermissionsQueried()

    private fun locationPermissionDenied() = !PermissionHelperProvider.permissionHelper.isLocationPermissionGranted()

    private fun locationRationaleNotWatched(tutorialProvider: TutorialProvider) =
        !tutorialProvider.wasLocationRationaleWatched()

    private fun showOnBoardingIfNeeded(showOnBoarding: Boolean) {
        if (showOnBoarding) {
            val contentActivity = requireActivity() as? ContentActivity
            contentActivity?.let { activity ->
                activity.permissionNavigator?.onLocationPermissionDenied()
            }
        }
    }
}
