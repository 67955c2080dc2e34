/*
 * Renders the body of one onboarding card from an OnboardingPageModel: a location badge or a
 * spacer, a title, a scrollable description, and a bottom action area chosen by the page type.
 * Colours and the layout of the introduction bottom bar are read from onboardingColorsComposition
 * and onboardingConfigurationComposition, so both must be provided above this composable, as the
 * preview does. The button callbacks are passed unchanged to the bottom-part composables. The
 * terms listener is reached only through the two highlighted links on the terms page.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.calretra.common.design.component.text.Highlight
import com.calretra.common.design.component.text.HighlightedText
import com.calretra.common.design.component.text.ItemDescription
import com.calretra.common.design.component.text.ItemTitle
import com.calretra.feature.onboardingv2.R
import com.calretra.feature.onboardingv2.data.IntroductionPageType
import com.calretra.feature.onboardingv2.data.PermissionPageType
import com.calretra.feature.onboardingv2.data.providers.SampleOnboardingPageModelProvider
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.domain.di.onboardingConfigurationComposition
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.BottomPartOfCardIntroductionType
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel

/**
 * Every callback defaults to a no-op and the listener defaults to null, so the card can render
 * with only a model. appName is used only as a format argument for descriptions on pages other
 * than the terms page.
 */
@Composable
internal fun OnboardingPageCardContent(
  model: OnboardingPageModel,
  appName: String = "",
  termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener? = null,
  actionButtonNextClick: () -> Unit = {},
  actionButtonPositiveAnswerClick: () -> Unit = {},
  actionButtonNegativeAnswerClick: () -> Unit = {},
  actionButtonSkip: () -> Unit = {}
) {
  // The 16dp spacing separates the content column from the bottom buttons. The inner weight(1f)
  // gives the content all leftover height, which keeps the buttons at the bottom of the card.
  Column(
    modifier = Modifier.padding(24.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.spacedBy(24.dp),
      horizontalAlignment = Alignment.Start
    ) {
      // Both location page variants show the secure badge. Every other type gets a 28dp spacer in
      // the badge's place.
      when (model.pageEntity.type) {
        PermissionPageType.PAGE_PERMISSION_LOCATION,
        PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION -> {
          Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            // A null resourcesAdditionalInformation still shows the badge, with an empty label.
            OnboardingSecureElement(model.resourcesAdditionalInformation?.let { stringResource(id = it) } ?: "")
          }
        }
        else -> {
          Spacer(modifier = Modifier.height(28.dp))
        }
      }
      ItemTitle(
        text = stringResource(model.title),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Start,
        color = onboardingColorsComposition.current.titleColor
      )
      // The weight gives this column a bounded height below the title, so a long description
      // scrolls inside the card instead of pushing the bottom buttons away.
      Column(
        modifier = Modifier
          .verticalScroll(rememberScrollState())
          .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // Only the terms page uses clickable highlights. Its description is read without the
        // appName argument.
        if (model.pageEntity.type == PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY) {
          HighlightedText(
            text = stringResource(model.description),
            color = onboardingColorsComposition.current.descriptionColor,
            colorAccent = onboardingColorsComposition.current.highlightsColor,
            highlights = listOf(
              Highlight(stringResource(id = R.string.label_user_agreement), "") {
                // With a null listener, tapping either link does nothing.
                termsAndPrivacyPolicyResponseListener?.onTermsAndConditionClicked()
              },
              Highlight(stringResource(id = R.string.label_privacy_policy), "") {
                termsAndPrivacyPolicyResponseListener?.onPrivacyPolicyClicked()
              }
            )
          )
        } else {
          // appName fills the first format placeholder. For example, a description of "Welcome to
          // %1$s" with appName "Calendar" shows "Welcome to Calendar", and with the default "" it
          // shows "Welcome to ".
          ItemDescription(
            text = stringResource(model.description, appName),
            color = onboardingColorsComposition.current.descriptionColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
          )
        }
      }
    }
    // The bottom area depends on the page type's class rather than on its value. A type that
    // matches neither branch renders no buttons.
    when (model.pageEntity.type) {
      is PermissionPageType -> {
        // A null negativeButtonText becomes an empty label. isSingleOption is true only for the
        // single-option location page.
        BottomPartForPermissionPageTypes(
          buttonUpText = stringResource(id = model.positiveButtonText),
          buttonDownText = model.negativeButtonText?.let { stringResource(id = it) } ?: "",
          actionButtonUpClick = actionButtonPositiveAnswerClick,
          actionButtonDownClick = actionButtonNegativeAnswerClick,
          isSingleOption = model.pageEntity.type == PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION
        )
      }
      is IntroductionPageType -> {
        // Both layouts receive the same callbacks and label and differ only in where the skip text
        // button is placed. The label stays null when the model has no additional-information
        // resource.
        when (onboardingConfigurationComposition.current.bottomPartOfCardIntroductionType) {
          BottomPartOfCardIntroductionType.BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_LEFT -> {
            BottomPartForIntroductionPageTypeWithSkipOnTheLeft(
              actionCircleButtonClicked = actionButtonNextClick,
              actionTextButtonClicked = actionButtonSkip,
              textButtonLabel = model.resourcesAdditionalInformation?.let { stringResource(id = it) }
            )
          }
          BottomPartOfCardIntroductionType.BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_BOTTOM -> {
            BottomPartForIntroductionPageTypeWithSkipOnTheBottom(
              actionCircleButtonClicked = actionButtonNextClick,
              actionTextButtonClicked = actionButtonSkip,
              textButtonLabel = model.resourcesAdditionalInformation?.let { stringResource(id = it) }
            )
          }
        }
      }
    }
  }
}

/**
 * Renders one card per sample model that the provider supplies.
 */
@Preview
@Composable
private fun OnboardingPageCardContentPreview(
  @PreviewParameter(SampleOnboardingPageModelProvider::class)
  onboardingPage: OnboardingPageModel,
) {
  // Both locals must be supplied here, because the card reads each of them through .current.
  CompositionLocalProvider(
    onboardingColorsComposition provides DefaultOnboardingColorsImpl(),
    onboardingConfigurationComposition provides DefaultOnboardingConfiguration
  ) {
    OnboardingPageCardContent(
      model = onboardingPage
    )
  }
}
