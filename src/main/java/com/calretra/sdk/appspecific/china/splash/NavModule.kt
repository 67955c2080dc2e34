/*
 * Registers the splash and onboarding destinations of a Compose navigation graph. Each of the two
 * NavComposableModule objects adds one route through a private NavGraphBuilder extension. Both
 * extensions render SplashScreen with the shared onboardingConfiguration and the listeners the
 * module passes in. Every callback that navigates goes to the interest chooser and pops the Splash
 * route inclusively, so the splash entry is removed from the back stack and back does not return
 * to it.
 */
package com.calretra.sdk.appspecific.china.splash

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.calretra.app.presentation.model.Screen
import com.calretra.common.navigation.compose.NavComposableModule
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.AskUserAboutTermsAndConditionsAndPrivacyPolicy
import com.calretra.feature.onboardingv2.presentation.BottomPartOfCardIntroductionType
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration

/**
 * Concrete Splash and Onboarding module.
 */

val onboardingConfiguration: OnboardingConfiguration = object : OnboardingConfiguration {
    // Declared nullable and var, so the type allows the terms-and-privacy prompt to be absent or
    // replaced. Here it is set with two help-page addresses, one for the terms and one for the
    // privacy policy.
    override var askUserAboutTermsAndConditionsAndPrivacyPolicy: AskUserAboutTermsAndConditionsAndPrivacyPolicy? =
        AskUserAboutTermsAndConditionsAndPrivacyPolicy(
            "https://help.vendor.example/cn/docs-cn/consumer-terms/",
            "https://help.vendor.example/cn/docs-cn/privacy/"
        )

    // Picks the introduction card bottom layout with the skip control on the left. Both
    // SplashScreen calls in this file read it through onboardingConfiguration.
    override var bottomPartOfCardIntroductionType: BottomPartOfCardIntroductionType =
        BottomPartOfCardIntroductionType.BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_LEFT
}

/**
 * Leaves shouldShowOnboarding at its default in addSplash, so this route plays only the loading
 * part.
 */
val splashNavModule = object : NavComposableModule {
    override fun createNavComposables(graph: NavGraphBuilder, navController: NavHostController) {
        graph.addSplash(
            {
                // popUpTo with inclusive true removes Splash itself, as well as anything above it,
                // before the interest chooser is pushed. Without inclusive, Splash would stay
                // under the interest chooser, and back would show it again.
                navController.navigate(Screen.InterestChooser.route) {
                    popUpTo(Screen.Splash.route) {
                        inclusive = true
                    }
                }
            },
            locationPermissionResponseListener = object :
                OnboardingResponseListener {
                // Granting and denying location take the identical path, the same one used when
                // loading finishes.
                override fun onGrantedPermissionLocation() {
                    navController.navigate(Screen.InterestChooser.route) {
                        popUpTo(Screen.Splash.route) {
                            inclusive = true
                        }
                    }
                }

                override fun onDeniedPermissionLocation() {
                    navController.navigate(Screen.InterestChooser.route) {
                        popUpTo(Screen.Splash.route) {
                            inclusive = true
                        }
                    }
                }
            },
            termsAndPrivacyPolicyResponseListener = object :
                OnboardingTermsAndPrivacyPolicyResponseListener {
                override fun onAcceptedTermsAndPrivacyPolicy() {
                }

                // Denying the terms still leads to the interest chooser, which is the same exit as
                // the other navigating callbacks. Accepting the terms does not navigate from here.
                override fun onDeniedTermsAndPrivacyPolicy() {
                    navController.navigate(Screen.InterestChooser.route) {
                        popUpTo(Screen.Splash.route) {
                            inclusive = true
                        }
                    }
                }

                override fun onPrivacyPolicyClicked() {
                }

                override fun onTermsAndConditionClicked() {
                }

                override fun onCloseTermsOrPolicyClicked() {
                }
            }
        )

    }
}

/**
 * Uses the same exits as splashNavModule, but registers them on the Onboarding route, where
 * addOnboarding always turns onboarding on.
 */
val onboardingNavModule = object : NavComposableModule {
    override fun createNavComposables(graph: NavGraphBuilder, navController: NavHostController) {
        // Both routes are read once into locals that every callback below captures. The popUpTo
        // target is the Splash route, not the Onboarding route this destination is registered
        // under.
        val interestChooser = Screen.InterestChooser.route
        val splash = Screen.Splash.route

        graph.addOnboarding(
            {
                navController.navigate(interestChooser) {
                    popUpTo(splash) {
                        inclusive = true
                    }
                }
            },
            locationPermissionResponseListener = object :
                OnboardingResponseListener {
                override fun onGrantedPermissionLocation() {
                    navController.navigate(interestChooser) {
                        popUpTo(splash) {
                            inclusive = true
                        }
                    }
                }

                override fun onDeniedPermissionLocation() {
                    navController.navigate(interestChooser) {
                        popUpTo(splash) {
                            inclusive = true
                        }
                    }
                }
            },
            termsAndPrivacyPolicyResponseListener = object :
                OnboardingTermsAndPrivacyPolicyResponseListener {
                override fun onAcceptedTermsAndPrivacyPolicy() {
                }

                override fun onDeniedTermsAndPrivacyPolicy() {
                    navController.navigate(interestChooser) {
                        popUpTo(splash) {
                            inclusive = true
                        }
                    }
                }

                override fun onPrivacyPolicyClicked() {
                }

                override fun onTermsAndConditionClicked() {
                }

                override fun onCloseTermsOrPolicyClicked() {
                }
            }
        )

    }
}

/**
 * shouldShowOnboarding defaults to false, so this route plays only the loading part unless a
 * caller asks otherwise.
 */
private fun NavGraphBuilder.addSplash(
    onFinishedLoading: () -> Unit,
    shouldShowOnboarding: Boolean = false,
    locationPermissionResponseListener: OnboardingResponseListener,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener
) {
    // Both extensions build the same SplashScreen call. They differ only in the route, the
    // shouldShowOnboarding value, and which lambda is passed for the indicator and for the pages.
    composable(Screen.Splash.route) {
        SplashScreen(
            onFinishedLoading,
            shouldShowOnboarding = shouldShowOnboarding,
            indicatorOnboarding = ComposableSingletonsNavModuleKt.lambda1,
            pagesOnboarding = ComposableSingletonsNavModuleKt.lambda2,
            locationPermissionResponseListener = locationPermissionResponseListener,
            termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
            onboardingConfiguration = onboardingConfiguration
        )
    }
}

/**
 * Onboarding is forced on, and its pages (lambda4) pass false for isLocationEnabled.
 */
private fun NavGraphBuilder.addOnboarding(
    onFinishedLoading: () -> Unit,
     locationPermissionResponseListener: OnboardingResponseListener,
     termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener
) {
    // Registered under its own route, so a graph can hold it next to the Splash destination that
    // addSplash adds.
    composable(Screen.Onboarding.route) {
        // shouldShowOnboarding is fixed to true, so callers of addOnboarding cannot switch the
        // onboarding part off.
        SplashScreen(
            onFinishedLoading,
            shouldShowOnboarding = true,
            indicatorOnboarding = ComposableSingletonsNavModuleKt.lambda3,
            pagesOnboarding = ComposableSingletonsNavModuleKt.lambda4,
            locationPermissionResponseListener = locationPermissionResponseListener,
            termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
            onboardingConfiguration = onboardingConfiguration
        )
    }
}
