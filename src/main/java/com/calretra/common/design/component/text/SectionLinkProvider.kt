/*
 * Supplies two sample link labels for previews, a call to action and a distance; count evaluates
 * to 2.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SectionLinkProvider : PreviewParameterProvider<String> {

    override val values = sequenceOf(
        "View All",
        "16.3km",
    )

    override val count: Int = values.count()
}
