/*
 * Shared Compose text colors and styles for a link title, its description and an expanding button,
 * built from the private sp sizes declared just below. The title and description styles set no
 * color, so callers apply titleColor and descriptionColor separately. Only expandingBtnStyle
 * carries its color, taken from CalretraColors.DistanceLink.
 */
package com.calretra.demo.content.sspact.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.calretra.common.design.CalretraColors

private const val titleFontSize = 16
/**
 * Unlike the other sizes, this is a Double; the Compose .sp extension accepts Int and Double
 * alike.
 */
private const val titleLineSize = 18.75

private const val descriptionFontSize = 14
private const val descriptionLineSize = 16

private const val expandingBtnFontSize = 12
private const val expandingBtnLineSize = 14

object LinkTitlesConfiguration {
    val titleColor: Color = Color(0xFF202628)
    val descriptionColor: Color = Color(0xFF71839B)

    val titleStyle: TextStyle =
            TextStyle(
                    fontSize = titleFontSize.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = titleLineSize.sp
            )

    val descriptionStyle: TextStyle =
            TextStyle(
                    fontSize = descriptionFontSize.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = descriptionLineSize.sp
            )

    val expandingBtnStyle: TextStyle =
            TextStyle(
                    color = CalretraColors.DistanceLink,
                    fontSize = expandingBtnFontSize.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = expandingBtnLineSize.sp
            )

    /**
     * Declared const, so it can be used in compile-time contexts.
     */
    const val linkTitlesLineEllipsize: Int = 1
}
