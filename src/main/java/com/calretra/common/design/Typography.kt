/*
 * Defines private text styles for the Material type scale and gathers them into the package-level
 * Typography, where h1, body2 and other unset slots keep Material defaults. Extension properties
 * then name app-specific roles. Most return one of the receiver's slots, so they follow whichever
 * Typography they are read from, while two build fixed styles and ignore the receiver.
 */
package com.calretra.common.design

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val headline2TextStyle =
    TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 21.sp
    )

private val headline3TextStyle =
    TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.sp,
        lineHeight = 30.sp
    )

private val headline4TextStyle =
    TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    )

private val headline5TextStyle =
    TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        letterSpacing = 0.sp,
        lineHeight = 19.sp
    )

private val headline6TextStyle =
    TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 18.75.sp
    )

private val subtitle1TextStyle =
    TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 16.sp
    )

private val subtitle2TextStyle =
    TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 19.sp
    )

/**
 * Identical to subtitle1 (14sp, W400, 16sp line), so body text, sectionDescription and
 * itemDescription render alike.
 */
private val body1TextStyle =
    TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 16.sp
    )

private val buttonTextStyle =
    TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 16.5.sp
    )

private val captionTextStyle =
    TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 14.sp
    )

/**
 * At 8sp this is the smallest style here, and it leaves lineHeight unspecified, unlike the rest of
 * the scale.
 */
private val overlineTextStyle =
    TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.sp
    )

val Typography =
    Typography(
        h2 = headline2TextStyle,
        h3 = headline3TextStyle,
        h4 = headline4TextStyle,
        h5 = headline5TextStyle,
        h6 = headline6TextStyle,
        subtitle1 = subtitle1TextStyle,
        subtitle2 = subtitle2TextStyle,
        body1 = body1TextStyle,
        button = buttonTextStyle,
        caption = captionTextStyle,
        overline = overlineTextStyle
    )

val Typography.sectionTitle: TextStyle
    get() = h3

val Typography.sectionDescription: TextStyle
    get() = subtitle1

val Typography.sectionLink: TextStyle
    get() = subtitle2

/**
 * Builds a new TextStyle on every read. It is the only role that carries a color, DistanceLink,
 * and its size, weight and line height match caption.
 */
val Typography.nearMeItemCaption: TextStyle
    get() =
        TextStyle(
            color = CalretraColors.DistanceLink,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 14.sp
        )

val Typography.shopTitle: TextStyle
    get() = h5

val Typography.itemTitle: TextStyle
    get() = h6

val Typography.itemDescription: TextStyle
    get() = subtitle1

/**
 * Prices reuse the button style: 14sp, W500, 16.5sp line.
 */
val Typography.itemPrice: TextStyle
    get() = button

val Typography.merchantTitle: TextStyle
    get() = h2

/**
 * Like nearMeItemCaption, this returns a new fixed style on each read: caption's size and line
 * height, but at weight W400.
 */
val Typography.textInputSubText: TextStyle
    get() = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 14.sp
    )
