/*
 * Shows a Material dropdown built from DropDownOption entries, listing each title and passing the
 * chosen entity to onOptionSelected; whether it is open depends only on the caller's isExpanded.
 */
package com.calretra.common.design.component.dropdown

import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import com.calretra.common.design.component.text.ItemDescription

@Composable
fun <T> DropDownList(
    isExpanded: Boolean = false,
    optionList: List<DropDownOption<T>> = listOf<DropDownOption<T>>(),
    onOptionSelected: (T) -> Unit = {},
    onDismissRequest: () -> Unit = {}
) {
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = onDismissRequest
    ) {
        optionList.forEach { option ->

            DropdownMenuItem(
                onClick = { onOptionSelected(option.entity) },
            ) {
                ItemDescription(option.title)
            }

            // An empty list never reaches this line, so last() cannot throw; the check uses
            // data-class equality.
            if (optionList.last() != option) {
                Divider()
            }

        }
    }
}
