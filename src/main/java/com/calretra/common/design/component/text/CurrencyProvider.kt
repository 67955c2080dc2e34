/*
 * Supplies two currency labels to Compose previews; count is taken from the same sequence.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CurrencyProvider : PreviewParameterProvider<String> {
    override val values: Sequence<String> =
        sequenceOf("$", "PLN")
    override val count: Int = values.count()
}
