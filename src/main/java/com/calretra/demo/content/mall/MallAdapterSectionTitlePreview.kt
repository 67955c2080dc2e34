package com.calretra.demo.content.mall

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.calretra.common.design.CalretraTheme

/**
 * Wraps the title in CalretraTheme so the preview uses app styling.
 */
@Preview(name = "MallAdapterSectionTitle")
@Composable
fun MallAdapterSectionTitlePreview() = CalretraTheme {
    MallAdapterSectionTitle()
}
