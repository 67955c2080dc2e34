/*
 * Composes a top app bar's optional navigation icon, title and actions inside a given
 * ConstraintLayoutScope, each slot bound to its own constraint reference. invoke() records the
 * scope's helper hash, resets the scope, creates three refs and a horizontal chain, then places
 * each slot. If the helper hash differs after composition, onHelpersChanged is called so the owner
 * can react.
 */
package com.calretra.common.design.component.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope

class TopAppBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val navigationIcon: @Composable (() -> Unit)?,
    private val titleHorizontalArrangement: Arrangement.Horizontal,
    private val title: @Composable () -> Unit,
    private val actions: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke(): Unit = with(scope) {
        // Read before reset() so the value from the previous composition can be compared at the
        // end.
        val helpersHashCode = scope.helpersHashCode
        // Clears the previous pass's refs and helpers, so the refs and chain below are created
        // anew on every composition.
        reset()
        val (navigationRefList, titleRef, actionRef) = createRefs()
        // The chain is built even when navigationIcon is null, in which case navigationRefList has
        // no composable bound to it.
        createHorizontalChain(
            navigationRefList,
            actionRef,
            chainStyle = ChainStyle.SpreadInside,
        )

        if (navigationIcon != null) {
            // remember keyed on titleRef reuses the constraint block while the ref stays the same.
            Row(
                modifier = Modifier
                    .constrainAs(navigationRefList, remember(titleRef) { navigationIconConstraints(titleRef) })
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The navigation icon gets high content alpha, while the actions get medium.
                CompositionLocalProvider(
                    LocalContentAlpha provides ContentAlpha.high
                ) { navigationIcon() }
            }
        }

        Row(
            modifier = Modifier
                .constrainAs(titleRef, titleConstraints())
                .fillMaxHeight(),
            horizontalArrangement = titleHorizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title inherits h6 as its default text style.
            ProvideTextStyle(value = MaterialTheme.typography.h6) {
                title()
            }
        }

        CompositionLocalProvider(
            LocalContentAlpha provides ContentAlpha.medium
        ) { actionsContent(scope, actionRef, titleRef, actions) }

        // Notify the layout when helper constraints (e.g. chains) changed during this composition
        if (helpersHashCode != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
