/*
 * Renders a single-line outlined text field whose text, validity, sub text and enabled flag live
 * in one remembered TextInputState. Each edit goes through onValueChange, which stores the new
 * text and runs the validators in map order. It then either shows the first failing message or
 * restores the helper text, and isError and the sub text colour are read back from that state.
 * Icons may be given as composables or drawable ids, and the id wins. Example shows sample
 * configurations.
 */
package com.calretra.common.design.component.input

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Face
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import com.calretra.common.design.R
import com.calretra.common.design.inactive
import com.calretra.common.design.textInputBorder
import com.calretra.common.design.textInputSubText
import timber.log.Timber

@Composable
fun Example() {
    // Each key is a predicate over the text, and its value is the message shown when that
    // predicate returns false. With these two, "" fails the first, and a 13-character text such as
    // "Example value" fails the second.
    val validators = mapOf<(text: String) -> Boolean, String>(
        { text: String -> text.isNotEmpty() } to "Minimum 1 character",
        { text: String -> text.count() < 10 } to "Maximum 9 characters"
    )

    TextInput(
        value = "Example value",
        hint = "Here goes Your hint",
        helperText = "Input some data",
        startIconResource = R.drawable.ic_user,
        endIconResource = R.drawable.ic_user,
        validators = validators,
    )

    // With validateOnStart, the initial "Example value" is checked before any edit, so this field
    // opens in error showing "Maximum 9 characters".
    TextInput(
        value = "Example value",
        hint = "Here goes Your hint",
        helperText = "Input some data",
        startIcon = { Icon(Icons.Default.Face, null) },
        endIcon = { Icon(Icons.Filled.Done, null) },
        validators = validators,
        onStateChanged = {
            Timber.d("${it.valid} : ${it.enabled} : ${it.text}")
        },
        validateOnStart = true
    )

    TextInput(
        hint = "Name"
    )

    TextInput(
        hint = "Name",
        helperText = "Disabled text input",
        enabled = false
    )
}

@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    value: String = "",
    onStateChanged: ((state: TextInputState) -> Unit)? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    hint: String = "Hint",
    placeholder: String = "",
    helperText: String = "",
    startIcon: (@Composable () -> Unit)? = null,
    endIcon: (@Composable () -> Unit)? = null,
    @DrawableRes startIconResource: Int? = null,
    @DrawableRes endIconResource: Int? = null,
    validateOnStart: Boolean = false,
    validators: Map<(text: String) -> Boolean, String>? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Remembered without keys, so later changes to value, helperText or enabled from the caller do
    // not reach the state after the first composition; the state starts out valid.
    val state: MutableState<TextInputState> =
        remember { mutableStateOf(TextInputState(value, true, helperText, enabled)) }

    // This runs on every recomposition while the stored state is enabled, not just the first one.
    // A valid result keeps the current sub text, because validate does not reset it.
    if (validateOnStart && state.value.enabled) {
        state.value = state.value.validate(validators)
    }

    // Called on each composition with the current state, whether or not it changed.
    onStateChanged?.invoke(state.value)

    // A drawable id takes priority over startIcon; the drawn icon is tinted onBackground and has
    // no content description.
    val startIconInternal: (@Composable () -> Unit)? = if (startIconResource != null) {
        {
            Icon(
                painter = painterResource(id = startIconResource),
                contentDescription = null,
                tint = MaterialTheme.colors.onBackground
            )
        }
    } else {
        startIcon
    }

    // Same precedence as the start icon: endIconResource beats endIcon.
    val endIconInternal: (@Composable () -> Unit)? = if (endIconResource != null) {
        {
            Icon(
                painter = painterResource(id = endIconResource),
                contentDescription = null,
                tint = MaterialTheme.colors.onBackground
            )
        }
    } else {
        endIcon
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = state.value.text,
            onValueChange = { text: String ->
                state.value = state.value
                    .withText(text)
                    .validate(validators)
                    .let { newState ->
                        if (newState.valid) {
                            // Only passing text restores the helper text. Failing text keeps the
                            // message validate put in subText, so after clearing the field the
                            // Example validators show "Minimum 1 character" until the text is
                            // non-empty again.
                            newState.withSubText(helperText)
                        } else {
                            newState
                        }
                    }
            },
            enabled = state.value.enabled,
            readOnly = readOnly,
            label = {
                if (hint.isNotBlank()) {
                    // The label slot is always supplied, but it emits nothing when hint is blank.
                    Text(text = hint)
                }
            },
            placeholder = {
                if (placeholder.isNotBlank()) {
                    Text(text = placeholder)
                }
            },
            leadingIcon = startIconInternal,
            trailingIcon = endIconInternal,
            isError = !state.value.valid,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MaterialTheme.colors.onSurface,
                disabledTextColor = MaterialTheme.colors.inactive,
                unfocusedBorderColor = MaterialTheme.colors.textInputBorder,
                unfocusedLabelColor = MaterialTheme.colors.inactive,
                disabledLabelColor = MaterialTheme.colors.inactive,
            )
        )
        Text(
            text = state.value.subText,
            color = when {
                // The error colour wins over the disabled colour when both apply.
                !state.value.valid -> MaterialTheme.colors.error
                !state.value.enabled -> MaterialTheme.colors.inactive
                else -> MaterialTheme.colors.onSurface
            },
            style = MaterialTheme.typography.textInputSubText
        )
    }
}

// The first failing validator marks the state invalid and shows its message as sub text.
private fun TextInputState.validate(validators: Map<(text: String) -> Boolean, String>?): TextInputState {
    // Iteration follows the map's own order, which for mapOf is insertion order, so the earliest
    // failing entry decides the message. Null or empty validators give a valid state.
    validators?.forEach { entry ->
        if (!entry.key(text)) {
            // Returning here stops the check, so later validators are not run once one fails.
            return withValid(false).withSubText(entry.value)
        }
    }
    // The sub text is left as it was; callers that want the helper text back set it themselves.
    return withValid(true)
}
