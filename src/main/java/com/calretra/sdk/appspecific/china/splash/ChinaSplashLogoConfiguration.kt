package com.calretra.sdk.appspecific.china.splash

/**
 * The object for sharing China splash logo configuration.
 */
object ChinaSplashLogoConfiguration {
    /**
     * Equal to LOGO_WIDTH, so the logo is drawn square.
     */
    const val LOGO_HEIGHT: Int = 91

    const val LOGO_WIDTH: Int = 91
}
