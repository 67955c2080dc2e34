package com.calretra.app.presentation.model

/**
 * Navigation destinations, each with its route.
 */
sealed class Screen(val route: String) {

    object Splash : Screen("splash")

    object Onboarding : Screen("onboarding")

    object InterestChooser : Screen("interest_chooser")
}
