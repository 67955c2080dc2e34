/*
 * Gives a short and a long sample title, so previews show text that fits and text that runs long.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class ItemTitleProvider : PreviewParameterProvider<String> {
    override val values: Sequence<String> = sequenceOf(
        "Title short",
        "Title long - lorem ipsum is simply dummy text of"
    )

    override val count: Int = values.count()
}
