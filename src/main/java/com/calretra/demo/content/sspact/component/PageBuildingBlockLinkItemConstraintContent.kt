/*
 * Draws one link item inside a ConstraintLayout scope supplied by the caller: a thumbnail pinned
 * top-left and a text column to its right with a title, an optional subtitle and an
 * expand/collapse caption. Three MutableStates owned by the caller connect the parts. The text
 * layout callbacks set the ellipsized flags, those flags make the caption appear, and tapping the
 * caption flips expandedState, which changes how many lines both texts may show. Each call
 * snapshots the scope's helper hash before resetting the scope and compares it afterwards, so
 * onHelpersChanged fires only when the constraint helpers really changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calretra.demo.content.sspact.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.calretra.common.design.component.nearme.CardItemConfiguration

/**
 * Content of the link item's constraint layout: a thumbnail on the left and an
 * expandable title / subtitle column with a "show more" toggle on the right.
 */
class PageBuildingBlockLinkItemConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val thumbnailUrl: String,
    private val title: String,
    private val expandedState: MutableState<Boolean>,
    private val modifier: Modifier,
    private val isTitleEllipsized: MutableState<Boolean>,
    private val subtitle: String?,
    private val isDescriptionEllipsized: MutableState<Boolean>
) {
    /**
     * Must run as composable content of the ConstraintLayout that owns scope, because it creates
     * references and constraints in that scope.
     */
    @Composable
    operator fun invoke() {
        // The snapshot is taken before reset and before any constraints are added, so the
        // comparison at the end reflects only what this composition built.
        val helpersHashCode: Int = scope.helpersHashCode
        // Clears the references made in the previous composition, so createRefs hands out the same
        // two references on every recomposition instead of piling up new ones.
        scope.reset()
        with(scope) {
            // link anchors the thumbnail and text anchors the column; the column's constraints are
            // defined relative to link.
            val (link, text) = createRefs()
            val context = LocalContext.current
            val imageRequest: ImageRequest = ImageRequest.Builder(context).data(thumbnailUrl).crossfade(true).build()
            val string: String = "image for " + title
            // The thumbnail is a 90dp square with 5dp rounded corners. It uses the same drawable
            // as placeholder and error, so a slow load and a failed load look the same.
            AsyncImage(
                model = imageRequest,
                contentDescription = string,
                modifier = Modifier
                    .constrainAs(link) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .size(90.dp)
                    .clip(RoundedCornerShape(5.dp)),
                placeholder = painterResource(com.calretra.base.R.drawable.default_area),
                error = painterResource(com.calretra.base.R.drawable.default_area),
                contentScale = ContentScale.Inside
            )

            // The constraint lambda is remembered per link reference, so it stays the same
            // instance across recompositions as long as the reference does not change.
            val textConstraints = remember<ConstrainScope.() -> Unit>(link) {
                {
                    start.linkTo(link.end)
                    top.linkTo(link.top)
                    end.linkTo(parent.end)
                    // With fillToConstraints the column's width is the space between the
                    // thumbnail's end and the parent's end, so long text wraps within that space.
                    width = Dimension.fillToConstraints
                }
            }
            Column(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .constrainAs(text, textConstraints)
            ) {
                // When collapsed, at most 2 lines are shown; when expanded, the limit is
                // Int.MAX_VALUE, which in effect means no limit.
                val maxLines = if (expandedState.value) Int.MAX_VALUE else 2

                Text(
                    text = title,
                    modifier = modifier,
                    color = LinkTitlesConfiguration.titleColor,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    onTextLayout = remember<(TextLayoutResult) -> Unit>(isTitleEllipsized) {
                        { result ->
                            if (result.hasVisualOverflow) {
                                // The flag is only ever set to true. Once the collapsed title has
                                // overflowed, the flag stays set after expanding, when there is no
                                // overflow any more, so the caption remains available for
                                // collapsing again.
                                isTitleEllipsized.value = true
                            }
                        }
                    },
                    style = LinkTitlesConfiguration.titleStyle
                )
                // A null subtitle draws nothing here, so isDescriptionEllipsized is never set by
                // this composable.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = LinkTitlesConfiguration.descriptionColor,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (expandedState.value) Int.MAX_VALUE else 2,
                        onTextLayout = remember<(TextLayoutResult) -> Unit>(isDescriptionEllipsized) {
                            { result ->
                                if (result.hasVisualOverflow) {
                                    // Follows the same one-way rule as the title flag; for
                                    // example, a subtitle that needs 4 lines while collapsed to 2
                                    // sets this flag.
                                    isDescriptionEllipsized.value = true
                                }
                            }
                        },
                        style = LinkTitlesConfiguration.descriptionStyle
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CardItemConfiguration.BOTTOM_CONTENT_PADDING),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The flags are written in onTextLayout, which runs after layout, so the
                    // caption first appears on the recomposition that follows the overflowing
                    // layout.
                    if (isTitleEllipsized.value || isDescriptionEllipsized.value) {
                        // The label depends on the current expanded state and is uppercased using
                        // the current locale.
                        val caption = getExpandableString(expandedState.value).toUpperCase(Locale.current)
                        Text(
                            text = caption,
                            modifier = Modifier.clickable(
                                onClick = remember<() -> Unit>(expandedState) {
                                    { expandedState.value = !expandedState.value }
                                }
                            ),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Clip,
                            maxLines = Int.MAX_VALUE,
                            style = LinkTitlesConfiguration.expandingBtnStyle
                        )
                    }
                }
            }
        }
        // Calls onHelpersChanged only when the helper hash differs from the snapshot taken before
        // the reset, so recompositions that leave the helpers unchanged do not trigger it.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
