/*
 * Shows onboarding pages in a horizontal pager, one card per model in a list, and turns each
 * card's next, positive and negative clicks into calls that carry the page index. The skip action
 * and the terms and privacy listener reach every card unchanged. A preview renders the pager with
 * its defaults and a listener that does nothing.
 */
package com.calretra.feature.onboardingv2.presentation.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.compose.elements.CardGradient
import com.calretra.feature.onboardingv2.presentation.compose.elements.OnboardingPageCard
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel

/**
 * The page count is the list size minus subtractFromTheList, so trailing models are left out: with
 * 5 models and 1 subtracted, the pager shows pages 0 to 3 and the fifth model is never drawn. Each
 * page reads dataList at its own index, which stays inside the list while the subtracted amount is
 * not negative.
 */
@ExperimentalPagerApi
@Composable
fun OnboardingPager(
    modifier: Modifier = Modifier,
    state: PagerState = PagerState(currentPage = 0),
    dataList: List<OnboardingPageModel> = emptyList(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 0.dp),
    itemSpacing: Dp = 64.dp,
    appName: String = "",
    subtractFromTheList: Int = 0,
    gradientType: CardGradient,
    cardElevation: Int = 0,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    actionButtonSkip: () -> Unit = {},
    actionButtonNextClick: (Int) -> Unit = {},
    actionButtonPositiveAnswerClick: (Int) -> Unit = {},
    actionButtonNegativeAnswerClick: (Int) -> Unit = {}
) {

    HorizontalPager(
        count = dataList.size - subtractFromTheList,
        modifier = modifier,
        state = state,
        itemSpacing = itemSpacing,
        contentPadding = contentPadding,
        content = { page ->

            val onNext = remember(actionButtonNextClick, page) {
                {
                    // Because the lambda is remembered with the callback and the page as keys, the
                    // card gets the same lambda across recompositions until either of them
                    // changes.
                    actionButtonNextClick(page)
                }
            }

            val onPositive = remember(actionButtonPositiveAnswerClick, page) {
                {
                    actionButtonPositiveAnswerClick(page)
                }
            }

            val onNegative = remember(actionButtonNegativeAnswerClick, page) {
                {
                    // The index passed out is the pager page, which is also the model's position
                    // in dataList.
                    actionButtonNegativeAnswerClick(page)
                }
            }

            OnboardingPageCard(
                model = dataList[page],
                appName = appName,
                gradientType = gradientType,
                cardElevation = cardElevation,
                termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                actionButtonSkip = actionButtonSkip,
                actionButtonNextClick = onNext,
                actionButtonPositiveAnswerClick = onPositive,
                actionButtonNegativeAnswerClick = onNegative
            )
        }
    )
}

/**
 * With the default empty list the page count is 0, so no cards are drawn; only the two parameters
 * without defaults are supplied.
 */
@ExperimentalPagerApi
@Composable
@Preview
fun OnboardingPagerPreview() {

    // Every callback is a no-op that fills the required listener parameter.
    val listener = object : OnboardingTermsAndPrivacyPolicyResponseListener {
        override fun onTermsAndConditionClicked() {}
        override fun onPrivacyPolicyClicked() {}
        override fun onCloseTermsOrPolicyClicked() {}
        override fun onAcceptedTermsAndPrivacyPolicy() {}
        override fun onDeniedTermsAndPrivacyPolicy() {}
    }

    OnboardingPager(
        gradientType = CardGradient.HorizontalGradient,
        termsAndPrivacyPolicyResponseListener = listener
    )
}
