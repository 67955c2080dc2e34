/*
 * Holds two ready-made composable lambdas that draw the same user icon with an empty content
 * description, one tinted with the theme's primary color.
 */
package com.calretra.common.design.component.input

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calretra.common.design.R

internal object TextInputSingletons {

    val lambda1 = @Composable {
        Icon(
            painterResource(R.drawable.ic_user),
            "",
            tint = MaterialTheme.colors.primary
        )
    }

    /**
     * Same icon, but tinted with the theme's error color.
     */
    val lambda2 = @Composable {
        Icon(
            painterResource(R.drawable.ic_user),
            "",
            tint = MaterialTheme.colors.error
        )
    }
}
