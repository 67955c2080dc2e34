/*
 * Draws the splash background inside a top-start Box. It shows either the drawable named by the
 * configuration read from the composition local, or a composable the caller passes in. The outer
 * modifier shapes the Box, while backgroundModifier applies only to the default image.
 */
package com.calretra.splash.presentation.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.calretra.splash.domain.di.splashResourcesConfigurationComposition

@Composable
fun SplashBackground(
    modifier: Modifier = Modifier,
    backgroundModifier: Modifier = Modifier,
    customBackground: @Composable (() -> Unit)? = null
) {
    val splashResourcesConfiguration = splashResourcesConfigurationComposition.current
    val splashBackgroundConfiguration = splashResourcesConfiguration.splashBackgroundConfiguration
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // A custom background replaces the image entirely, so backgroundModifier and the
        // configured resource are not used on that path.
        if (customBackground == null) {
            Image(
                painter = painterResource(id = splashBackgroundConfiguration.res),
                contentDescription = "Splash background",
                modifier = backgroundModifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillHeight
            )
        } else {
            customBackground.invoke()
        }
    }
}
