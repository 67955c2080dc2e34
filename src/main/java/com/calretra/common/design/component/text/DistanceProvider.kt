/*
 * Supplies two numeric distance strings to Compose previews, both of which Distance can parse to a
 * Double.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class DistanceProvider : PreviewParameterProvider<String> {
    override val values: Sequence<String> =
        sequenceOf("1.6", "1.1")
    override val count: Int = values.count()
}
