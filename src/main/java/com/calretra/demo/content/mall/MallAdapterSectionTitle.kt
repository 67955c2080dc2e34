/*
 * Shows the merchant list header string through the shared SectionTitle component, with 8 dp of
 * horizontal padding.
 */
package com.calretra.demo.content.mall

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calretra.base.R
import com.calretra.common.design.component.text.SectionTitle

@Composable
fun MallAdapterSectionTitle() =
    SectionTitle(
        text = stringResource(id = R.string.merchant_list_header),
        modifier = Modifier.padding(horizontal = 8.dp)
    )
