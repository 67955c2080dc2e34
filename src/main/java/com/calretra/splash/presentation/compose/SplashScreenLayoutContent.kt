/*
 * Builds the splash screen as a function of a Composer and change flags, so it can be passed
 * wherever content of that shape is expected. Each pass remembers a Measurer, a
 * ConstraintLayoutScope and a remeasure flag across recompositions and builds a constraint measure
 * policy from them. It then fills a MultiMeasureLayout with a white layer that fades with fade,
 * the custom background, a centred logo, the app name in the lower half, and the onboarding view.
 * All captured values reach that content unchanged.
 */
package com.calretra.splash.presentation.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener

/**
 * Every value the layout needs is fixed at construction. The fade and fadeOnboarding Animatables
 * are read during composition, so their changing values show up on recomposition.
 */
internal class SplashScreenLayoutContent(
    private val fade: Animatable<Float, AnimationVector1D>,
    private val customBackground: @Composable () -> Unit,
    private val dirty: Int,
    private val visibleOfWebView: MutableState<Boolean>,
    private val urlInWebView: MutableState<String>,
    private val extraTermsAndPrivacyPolicyResponseListener: ExtraTermsAndPrivacyPolicyResponseListener,
    private val isLayoutUnderStatusBar: Boolean,
    private val shouldShowOnboarding: Boolean,
    private val pagesOnboarding: @Composable (
        modifier: Modifier,
        pagerStateParent: PagerState,
        locationPermissionResponseListener: OnboardingResponseListener,
        errorEmptyText: String,
        termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    ) -> Unit,
    private val isLongOnboardingAnimationEnabled: Boolean,
    private val fadeOnboarding: Animatable<Float, AnimationVector1D>,
    private val pagerState: PagerState,
    private val locationPermissionResponseListener: OnboardingResponseListener,
    private val appName: String,
    private val indicatorOnboarding: @Composable (
        modifier: Modifier,
        pagerState: PagerState,
    ) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        someInt: Int,
    ) {
        // The body is skipped only when someInt masked with 0b1011 equals 0b10 and the composer
        // reports skipping. For example, someInt 0b10 gives 0b10, so it can skip. Someinstead,
        // 0b11 gives 0b11, so the content is always recomposed.
        if ((someInt and 0b1011) != 0b10 || !composer.skipping) {
            // Tracing is only started when a trace is in progress. It is matched by the
            // traceEventEnd check at the end of the body.
            if (isTraceInProgress()) {
                traceEventStart(
                    384014098,
                    someInt,
                    -1,
                    "com.calretra.splash.presentation.compose.SplashScreen.<anonymous>.<anonymous> (SplashScreen.kt:136)",
                )
            }
            // This full-size modifier later gets the semantics that expose the measurer.
            val modifier = Modifier
                .fillMaxSize()

            val fade = fade
            val customBackground = customBackground
            val dirty = dirty
            val visibleOfWebView = visibleOfWebView
            val urlInWebView = urlInWebView
            val extraTermsAndPrivacyPolicyResponseListener = extraTermsAndPrivacyPolicyResponseListener
            val isLayoutUnderStatusBar = isLayoutUnderStatusBar
            val shouldShowOnboarding = shouldShowOnboarding
            val pagesOnboarding = pagesOnboarding
            val isLongOnboardingAnimationEnabled =
                isLongOnboardingAnimationEnabled
            val fadeOnboarding = fadeOnboarding
            val pagerState = pagerState
            val locationPermissionResponseListener =
                locationPermissionResponseListener
            val appName = appName
            val indicatorOnboarding = indicatorOnboarding
            // This group must stay balanced with the endReplaceableGroup after MultiMeasureLayout.
            // An unmatched start or end corrupts the composer's group structure.
            composer.startReplaceableGroup(-270267587)
            sourceInformation(composer, "C(ConstraintLayout)P(1,2)")
            composer.startReplaceableGroup(-3687241)
            sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
            // On the first composition rememberedValue returns Composer.Empty, so a new Measurer
            // is created and stored. Later passes get the same instance back. The three remembered
            // slots are matched by position, so reordering them would hand the wrong object to a
            // cast below.
            var rememberedMeasurer = composer.rememberedValue()
            if (rememberedMeasurer === Composer.Empty) {
                rememberedMeasurer = Measurer()
                composer.updateRememberedValue(rememberedMeasurer)
            }
            composer.endReplaceableGroup()
            val measurer = rememberedMeasurer as Measurer
            composer.startReplaceableGroup(-3687241)
            sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
            // The same scope instance is kept across passes. The content lambda resets and refills
            // it each time rather than creating a new one.
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope === Composer.Empty) {
                rememberedScope = ConstraintLayoutScope()
                composer.updateRememberedValue(rememberedScope)
            }
            composer.endReplaceableGroup()
            val scope = rememberedScope as ConstraintLayoutScope
            composer.startReplaceableGroup(-3687241)
            sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
            // The remeasure flag starts false and is handed to the measure policy, which uses it
            // to trigger a new measure.
            var rememberedRemeasureState = composer.rememberedValue()
            if (rememberedRemeasureState === Composer.Empty) {
                rememberedRemeasureState = mutableStateOf(false)
                composer.updateRememberedValue(rememberedRemeasureState)
            }
            composer.endReplaceableGroup()
            // This returns both the policy MultiMeasureLayout measures with and the callback the
            // content invokes when the scope's helpers differ from the last pass.
            val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
                257,
                scope,
                rememberedRemeasureState as MutableState<Boolean>,
                measurer,
                composer,
                4544,
            )
            // designInfoProvider exposes the remembered measurer through semantics on the
            // full-size modifier.
            MultiMeasureLayout(
                modifier.semantics { designInfoProvider = measurer },
                composableLambda(composer, -819894182, true, { innerComposer: Composer, changed: Int ->
                    if ((changed and 0b1011) == 0b10 && innerComposer.skipping) {
                        innerComposer.skipToGroupEnd()
                    } else {
                        // Helpers are rebuilt on every pass; a changed set triggers a new measure
                        val previousHelpersHashCode = scope.helpersHashCode
                        // Resetting first means the refs and guideline created below replace those
                        // of the previous pass rather than piling up.
                        scope.reset()
                        with(scope) {
                            val (fadeRef, logoRef, appNameRef) = createRefs()

                            // The guideline sits at half the height. On an 800 px tall layout it
                            // is at 400 px, so the app name box spans 400 to 800 px and its
                            // content is centred around 600 px.
                            val guideline50 = createGuidelineFromTop(0.5f)

                            // This layer is tied to all four parent edges with fillToConstraints,
                            // so it covers the whole screen. With fade.value at 0 it is
                            // transparent; at 1 it is opaque white.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .constrainAs(fadeRef) {
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                        height = Dimension.fillToConstraints
                                        width = Dimension.fillToConstraints
                                    }
                                    .alpha(fade.value)
                                    .background(Color.White),
                            )
                            // It is composed after the white layer, so the custom background is
                            // drawn on top of it.
                            customBackground()
                            // Linking all four edges with fillToConstraints makes the logo
                            // container as large as the layout. The Column inside then centres its
                            // content.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .constrainAs(logoRef) {
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                        height = Dimension.fillToConstraints
                                        width = Dimension.fillToConstraints
                                    },
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // As the Column's only child, a weight of 1f gives this Box
                                    // the whole column height, so LogoView fills the screen and is
                                    // centred.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f),
                                    ) {
                                        LogoView(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .align(Alignment.Center),
                                        )
                                    }
                                }
                            }
                            // The width fills between the parent edges while the height wraps the
                            // name, so the name is centred horizontally in the region below the
                            // guideline.
                            Box(
                                modifier = Modifier
                                    .constrainAs(appNameRef) {
                                        width = Dimension.fillToConstraints
                                        height = Dimension.wrapContent
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        top.linkTo(guideline50)
                                        bottom.linkTo(parent.bottom)
                                    },
                            ) {
                                InvisibleOnboardingAppNameView(
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    appName = appName,
                                    transition = false,
                                )
                            }
                            // It is composed last among the children, so the onboarding view is
                            // drawn above the logo, the name and the backgrounds.
                            VisibleOnboardingView(visibleOfWebView, urlInWebView, extraTermsAndPrivacyPolicyResponseListener, isLayoutUnderStatusBar, shouldShowOnboarding, pagesOnboarding, isLongOnboardingAnimationEnabled, fadeOnboarding, pagerState, locationPermissionResponseListener, appName, indicatorOnboarding)
                        }
                        // The helpers hash captured before reset is compared with the rebuilt one.
                        // onHelpersChanged runs only when they differ, so an unchanged set does
                        // not force an extra measure.
                        if (scope.helpersHashCode != previousHelpersHashCode) {
                            onHelpersChanged()
                        }
                    }
                }),
                measurePolicy,
                composer,
                48,
                0,
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, the previous output of this group is kept as is and nothing inside is
            // recomposed.
            composer.skipToGroupEnd()
        }
    }
}
