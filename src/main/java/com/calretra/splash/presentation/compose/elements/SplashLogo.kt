/*
 * Shows the splash logo at a fixed size taken from the composition-local configuration, visible
 * only within this module.
 */
package com.calretra.splash.presentation.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calretra.splash.domain.di.splashResourcesConfigurationComposition

@Composable
internal fun SplashLogo(modifier: Modifier) {
    val splashConfiguration = splashResourcesConfigurationComposition.current
    val splashLogoConfiguration = splashConfiguration.splashLogoConfiguration
    // Unlike the label, the size is forced: 114 by 39 gives a 114 dp by 39 dp box. FillHeight
    // scales the image to that height while keeping its aspect ratio, so its drawn width may
    // differ from the box's.
    Image(
        painter = painterResource(id = splashLogoConfiguration.res),
        contentDescription = "Splash logo",
        modifier = modifier
            .width(splashLogoConfiguration.width.dp)
            .height(splashLogoConfiguration.height.dp),
        contentScale = ContentScale.FillHeight,
    )
}
