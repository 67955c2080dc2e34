/*
 * Supplies five sample badge counts for previews, covering both sides of the 9/10 and 99/100
 * limits.
 */
package com.calretra.common.design.component.badge

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence

internal class CountProvider : PreviewParameterProvider<Int> {
    override val values: Sequence<Int> = sequenceOf(
        1, 9, 10, 99, 100,
    )
    override val count: Int = values.count()
}
