/*
 * Supplies two sample section headings for previews; count is computed from the same sequence, so
 * it is 2.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SectionTitleProvider : PreviewParameterProvider<String> {

    override val values = sequenceOf(
        "In The Area",
        "Shops",
    )

    override val count: Int = values.count()
}
