/*
 * Stacks the splash layers in one ConstraintLayout, drawn in declaration order: a white layer
 * whose opacity follows scale, the background, the logo and the app name, then the content
 * switcher. The two Animatables are read during composition, so each animation frame recomposes
 * the layers that use them. runSplashAnimation moves scale first and contentAlpha after, so the
 * logo grows before it fades out. VisibleOnboardingView receives showOnboarding as
 * visibleOfWebView and errorOccurred as urlInWebView. While that first state is true, the splash
 * content is hidden and a WebView loads the URL held in the second, and back calls
 * onCloseTermsOrPolicyClicked.
 */
package com.calretra.splash.presentation.compose

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.splash.presentation.compose.elements.SplashBackground
import com.calretra.splash.presentation.compose.elements.SplashLogo

/**
 * The splash layout: a white layer that fades in with scale, the background, the centred logo
 * (growing with scale) and the app name in the lower half, both fading out as contentAlpha fades
 * the splash content (indicator, logo, onboarding pages, label) in; or the terms web view while it
 * is open.
 */
@Composable
internal fun splashScreenContent(
    scale: Animatable<Float, AnimationVector1D>,
    customBackground: (@Composable () -> Unit)?,
    showOnboarding: MutableState<Boolean>,
    errorOccurred: MutableState<String>,
    extraTermsAndPrivacyPolicyResponseListener: ExtraTermsAndPrivacyPolicyResponseListener,
    isLayoutUnderStatusBar: Boolean,
    shouldShowOnboarding: Boolean,
    pagesOnboarding: @Composable (Modifier, PagerState, OnboardingResponseListener, String, OnboardingTermsAndPrivacyPolicyResponseListener) -> Unit,
    isLongOnboardingAnimationEnabled: Boolean,
    contentAlpha: Animatable<Float, AnimationVector1D>,
    onboardingState: PagerState,
    locationPermissionResponseListener: OnboardingResponseListener,
    appName: String,
    indicatorOnboarding: @Composable (Modifier, PagerState) -> Unit,
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // Three references for the fixed layers; contentBox is made apart because it is handed to
        // VisibleOnboardingView, which constrains the splash content to it.
        val (fadeRef, logoRef, appNameRef) = createRefs()
        val contentBox = createRef()

        // Horizontal line at half the parent's height; the app name area starts here.
        val guideline50 = createGuidelineFromTop(0.5f)

        // alpha comes before background in the chain, so the white fill is drawn inside the faded
        // layer; with scale.value at 0.4 the layer is 40% opaque.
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
                .alpha(scale.value)
                .background(Color.White),
        )
        // Unconstrained, it is sized by its own fillMaxSize and drawn over the white layer because
        // it is declared after it.
        SplashBackground(modifier = Modifier.fillMaxSize(), customBackground = customBackground)
        // Linked to all four parent edges, the box spans the whole screen, so the logo is centred
        // on the screen rather than in the upper half.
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
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The only weighted child of the column takes all of its height, giving the logo
                // the full screen to centre in.
                Box(modifier = Modifier.weight(1f)) {
                    // scale.value sets the logo's size and contentAlpha its opacity in reverse: at
                    // contentAlpha 0.25 the logo is 75% opaque, at 1 it is gone.
                    LogoView(
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center)
                            .scale(scale.value)
                            .alpha(1f - contentAlpha.value),
                    )
                }
            }
        }
        // With its top linked to the guideline, its bottom to the parent and a wrapped height, the
        // box is centred vertically in the lower half; its full width lets Alignment.Center centre
        // the name horizontally.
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
            // With transition false the name appears without an enter animation; only the alpha
            // modifier, tied to contentAlpha like the logo, fades it.
            InvisibleOnboardingAppNameView(
                modifier = Modifier
                    .align(Alignment.Center)
                    .alpha(1f - contentAlpha.value),
                appName = appName,
                transition = false,
            )
        }
        // Declared last, so it draws above the background, logo and app name.
        VisibleOnboardingView(
            contentBox, showOnboarding, errorOccurred, extraTermsAndPrivacyPolicyResponseListener,
            isLayoutUnderStatusBar, shouldShowOnboarding, pagesOnboarding, isLongOnboardingAnimationEnabled,
            contentAlpha, contentAlpha, onboardingState, locationPermissionResponseListener, appName, indicatorOnboarding
        )
    }
}

/**
 * The content box fills the whole layout.
 */
internal val contentBoxConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    height = Dimension.fillToConstraints
    width = Dimension.fillToConstraints
}

/**
 * The splash logo centred in the space it is given.
 */
@Composable
internal fun LogoView(modifier: Modifier) {
    // The caller's modifier, carrying scale and alpha, goes on this box; since those draw as a
    // layer, they apply to the logo inside.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        SplashLogo(modifier = Modifier)
    }
}

/**
 * The app name shown while the onboarding content is not; with transition it fades in.
 */
@Composable
internal fun InvisibleOnboardingAppNameView(modifier: Modifier, appName: String, transition: Boolean) {
    // visible is always true, so this never exits; the enter transition matters only when the view
    // first joins the composition.
    AnimatedVisibility(
        visible = true,
        modifier = modifier,
        enter = if (transition) androidx.compose.animation.fadeIn() else androidx.compose.animation.EnterTransition.None,
    ) {
        Text(text = appName)
    }
}

/**
 * The splash content (indicator, logo, onboarding pages, label) while no terms page is open;
 * when the listener opens one, the web view shows its URL until back closes it.
 */
@Composable
internal fun ConstraintLayoutScope.VisibleOnboardingView(
    contentBox: ConstrainedLayoutReference,
    visibleOfWebView: MutableState<Boolean>,
    urlInWebView: MutableState<String>,
    extraTermsAndPrivacyPolicyResponseListener: ExtraTermsAndPrivacyPolicyResponseListener,
    isLayoutUnderStatusBar: Boolean,
    shouldShowOnboarding: Boolean,
    pagesOnboarding: @Composable (Modifier, PagerState, OnboardingResponseListener, String, OnboardingTermsAndPrivacyPolicyResponseListener) -> Unit,
    isLongOnboardingAnimationEnabled: Boolean,
    fadeOnboarding: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    pagerState: PagerState,
    locationPermissionResponseListener: OnboardingResponseListener,
    appName: String,
    indicatorOnboarding: @Composable (Modifier, PagerState) -> Unit,
) {
    // While the web view state is false the splash content is shown; switching it to true plays
    // the default exit transition. SplashScreenContent builds the content, which is then invoked
    // with this AnimatedVisibility scope.
    AnimatedVisibility(
        visible = !visibleOfWebView.value,
        content = {
            SplashScreenContent(
                this@VisibleOnboardingView, contentBox, isLayoutUnderStatusBar, shouldShowOnboarding, pagesOnboarding,
                isLongOnboardingAnimationEnabled, fadeOnboarding, fade, pagerState,
                locationPermissionResponseListener, appName, extraTermsAndPrivacyPolicyResponseListener,
                indicatorOnboarding
            ).invoke(this)
        }
    )
    if (visibleOfWebView.value) {
        // Takes the back press while the page is open and hands it to the listener.
        BackHandler { extraTermsAndPrivacyPolicyResponseListener.onCloseTermsOrPolicyClicked() }
        val context = LocalContext.current
        // remember keeps one WebView across recompositions while this branch stays composed; when
        // the state turns false the branch leaves, onDispose destroys the view, and opening again
        // creates a new one.
        val webView = remember { WebView(context) }
        DisposableEffect(webView) { onDispose { webView.destroy() } }
        // factory hands over the remembered view; update runs once at creation and again whenever
        // urlInWebView.value changes, loading the new URL. contentBoxConstraints makes it fill the
        // layout.
        AndroidView(
            factory = { webView },
            update = { it.loadUrl(urlInWebView.value) },
            modifier = Modifier.constrainAs(createRef(), contentBoxConstraints),
        )
    }
}
