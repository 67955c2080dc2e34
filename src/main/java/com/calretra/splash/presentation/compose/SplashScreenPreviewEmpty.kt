package com.calretra.splash.presentation.compose

/**
 * Stateless, so every caller shares this one instance.
 */
internal object SplashScreenPreviewEmpty : Function0<Unit> {
    // No-op callback used by the preview
    override fun invoke() {

    }
}
