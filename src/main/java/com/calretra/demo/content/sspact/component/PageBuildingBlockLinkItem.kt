package com.calretra.demo.content.sspact.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * A link block: thumbnail, title and optional subtitle laid out by
 * PageBuildingBlockLinkItemConstraintContent. Tapping the row or its title opens the link; the
 * expanded and ellipsized states live as long as the item stays in the composition.
 */
@Composable
fun PageBuildingBlockLinkItem(label: String, onClick: () -> Unit, img: String?, subtitle: String?) {
    val expandedState = remember { mutableStateOf(false) }
    val isTitleEllipsized = remember { mutableStateOf(false) }
    val isDescriptionEllipsized = remember { mutableStateOf(false) }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp)
    ) {
        PageBuildingBlockLinkItemConstraintContent(
            scope = this,
            onHelpersChanged = {},
            thumbnailUrl = img.orEmpty(),
            title = label,
            expandedState = expandedState,
            modifier = Modifier.clickable(onClick = onClick),
            isTitleEllipsized = isTitleEllipsized,
            subtitle = subtitle,
            isDescriptionEllipsized = isDescriptionEllipsized
        )()
    }
}
