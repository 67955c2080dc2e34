/*
 * Supplies two sample subtitle strings to Compose previews; count is taken from the same sequence,
 * so the two always match.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class DescriptionProvider : PreviewParameterProvider<String> {
    override val values: Sequence<String> =
        sequenceOf("Subtitle description 1", "Subtitle description 2")
    override val count: Int = values.count()
}
