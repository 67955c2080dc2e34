/*
 * Supplies two sample price strings to preview tooling; count is computed from the same sequence,
 * so it is 2.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class PriceProvider : PreviewParameterProvider<String> {

    override val values = sequenceOf(
        "10",
        "20",
    )

    override val count: Int = values.count()
}
