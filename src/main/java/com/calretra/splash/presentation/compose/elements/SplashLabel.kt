/*
 * Shows the configured splash label image, reading its resource and size limits from the
 * composition-local configuration.
 */
package com.calretra.splash.presentation.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calretra.splash.domain.di.splashResourcesConfigurationComposition

@Composable
fun SplashLabel(logoModifier: Modifier) {
    val splashResourcesConfiguration = splashResourcesConfigurationComposition.current
    val splashLabelConfiguration = splashResourcesConfiguration.splashLabelConfiguration
    // The Int sizes become dp and act as caps, not fixed sizes: a width of 198 allows at most 198
    // dp, so a narrower parent can still shrink the label.
    Image(
        painter = painterResource(id = splashLabelConfiguration.res),
        contentDescription = "Splash label",
        modifier = logoModifier.heightIn(max = splashLabelConfiguration.height.dp)
            .widthIn(max = splashLabelConfiguration.width.dp)
    )
}
