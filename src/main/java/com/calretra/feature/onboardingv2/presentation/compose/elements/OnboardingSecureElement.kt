/*
 * Draws a rounded pill with a lock icon followed by a text label, both centered vertically in one
 * row. The background, icon tint and text color are all read from the current value of the
 * onboarding color composition local at composition time.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calretra.feature.onboardingv2.R
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition

/**
 * The default only shows the literal word "text", so callers pass their own label.
 */
@Composable
fun OnboardingSecureElement(text: String = "text") {
    // The 18 dp radius only shapes the drawn background; with no clip, the children are not cut to
    // it.
    val shape = RoundedCornerShape(18.dp)
    Row(
        modifier = Modifier
            .background(
                color = onboardingColorsComposition.current.alertBackgroundColor,
                shape = shape
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size comes before padding, so the 8 dp start inset is taken out of the 18 dp box,
        // leaving the glyph 10 dp wide.
        Icon(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = "icon secure",
            modifier = Modifier
                .size(18.dp)
                .padding(start = 8.dp),
            tint = onboardingColorsComposition.current.alertIconColor
        )
        // The two paddings add up to 4 dp before, 8 dp after and 2 dp above and below, so one line
        // of text needs 24 dp of height.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 4.dp, end = 8.dp)
                .padding(vertical = 2.dp),
            color = onboardingColorsComposition.current.alertTextColor,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 20.sp
            )
        )
    }
}
