package com.calretra.demo.content.sspact.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calretra.base.R

/**
 * Caption of the expand toggle: "collapse" while the text is expanded, "read more" otherwise.
 */
@Composable
fun getExpandableString(expanded: Boolean): String =
    stringResource(if (expanded) R.string.collapse else R.string.read_more)
