/*
 * Shows the onboarding flow as either a swipeable pager of pages or one standalone card, depending
 * on what the view model exposes. The view model is built once from the listeners, repository and
 * flags, and it owns the page list, the single-page choice and the move events. User clicks go
 * into the view model as next, skip, positive or negative answers. The view model replies with a
 * move event, which either scrolls the pager or ends the introduction. The configuration is
 * published through a composition local so that nested page composables can read it.
 */
package com.calretra.feature.onboardingv2.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.calretra.feature.onboardingv2.data.PermissionPageType
import com.calretra.feature.onboardingv2.domain.OnboardingUserExperienceInformation
import com.calretra.feature.onboardingv2.domain.di.onboardingConfigurationComposition
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.domain.repo.OnboardingPageRepository
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.OnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.OnboardingViewModel
import com.calretra.feature.onboardingv2.presentation.compose.elements.CardGradient
import com.calretra.feature.onboardingv2.presentation.compose.elements.OnboardingPageCard
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel
import com.calretra.feature.onboardingv2.presentation.toInt

/**
 * subtractFromTheListLastPage defaults to the inverse of isLocationEnabled, and appName defaults
 * to the application label read from the package manager.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingScreen(
    modifier: Modifier = Modifier,
    state: PagerState = rememberPagerState(),
    locationPermissionResponseListener: OnboardingResponseListener,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    appName: String = LocalContext.current.let { it.applicationInfo.loadLabel(it.packageManager).toString() },
    isLocationEnabled: Boolean = false,
    onboardingIntroductionFinishedAction: () -> Unit = {},
    repository: OnboardingPageRepository,
    subtractFromTheListLastPage: Boolean = !isLocationEnabled,
    onboardingConfiguration: OnboardingConfiguration = DefaultOnboardingConfiguration,
    showOnlyLocationRequestPage: Boolean = false,
    gradientType: CardGradient,
    cardElevation: Int,
    userExperienceInformation: OnboardingUserExperienceInformation
) {
    // The factory only runs when no OnboardingViewModel exists yet in the current
    // ViewModelStoreOwner, so later changes to these arguments do not reach an existing instance.
    // The terms flag is true only when a terms question is configured and the user has not yet
    // accepted.
    val viewModel = viewModel<OnboardingViewModel>(
        factory = OnboardingViewModel.Factory(
            repository,
            locationPermissionResponseListener,
            termsAndPrivacyPolicyResponseListener,
            isLocationEnabled,
            showOnlyLocationRequestPage,
            onboardingConfiguration.askUserAboutTermsAndConditionsAndPrivacyPolicy != null
                    && !userExperienceInformation.isUserAcceptTermsAndPolicy,
            userExperienceInformation
        )
    )

    // Each collectAsState recomposes the screen when its source emits, so the branch below and the
    // pager contents follow the view model's current values.
    val singlePage = viewModel.singlePage.collectAsState().value
    val pageChanged = viewModel.movePagerEvent.collectAsState().value
    val pageList = viewModel.pageList.collectAsState().value

    // The view model is given both location permission page types, so whichever of them is in the
    // list serves as the skip target.
    val skipPermissionPage: () -> Unit = {
        viewModel.moveToPageType(
            listOf(
                PermissionPageType.PAGE_PERMISSION_LOCATION,
                PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION
            )
        )
    }

    // The effect is keyed on the event value, so it restarts only when a different event arrives;
    // an event equal to the previous one does not scroll again.
    if (pageChanged != null) {
        LaunchedEffect(pageChanged) {
            // While the pager reports zero pages, the event is dropped rather than scrolled to.
            // With four pages, index 4 exceeds 3 and finishes the introduction, while index 2
            // scrolls to the third page.
            if (state.pageCount != 0) {
                // Moving past the last page ends the introduction
                if (pageChanged.index > (pageList.size)-1) {
                    onboardingIntroductionFinishedAction()
                } else {
                    state.animateScrollToPage(pageChanged.index)
                }
            }
        }
    }

    // Composables inside this block read onboardingConfiguration through
    // onboardingConfigurationComposition instead of taking it as a parameter.
    CompositionLocalProvider(onboardingConfigurationComposition provides onboardingConfiguration) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (singlePage == null) {
                // The answer callbacks look up pageList by the index the pager reports, so that
                // index must lie within the current list.
                OnboardingPager(
                    state = state,
                    dataList = pageList,
                    appName = appName,
                    subtractFromTheList = subtractFromTheListLastPage.toInt(),
                    gradientType = gradientType,
                    cardElevation = cardElevation,
                    termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                    actionButtonSkip = {
                        skipPermissionPage.invoke()
                    },
                    actionButtonNextClick = { index -> viewModel.moveToNextPage(index) },
                    actionButtonPositiveAnswerClick = { index -> viewModel.positiveAnswer(pageList[index]) },
                    actionButtonNegativeAnswerClick = { index -> viewModel.negativeAnswer(pageList[index]) },
                )
            } else {
                // With a single page there is nothing to skip to or advance to, so those actions
                // do nothing, and only the answers are forwarded, with the page itself as the
                // argument.
                OnboardingPageCard(
                    modifier = Modifier.padding(PaddingValues(horizontal = 32.dp, vertical = 0.dp)),
                    model = singlePage,
                    appName = appName,
                    gradientType = gradientType,
                    cardElevation = cardElevation,
                    termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                    actionButtonSkip = {},
                    actionButtonNextClick = {},
                    actionButtonPositiveAnswerClick = { viewModel.positiveAnswer(singlePage) },
                    actionButtonNegativeAnswerClick = { viewModel.negativeAnswer(singlePage) },
                )
            }
        }
    }
}
