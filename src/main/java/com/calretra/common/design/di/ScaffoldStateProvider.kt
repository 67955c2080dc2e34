/*
 * Exposes a composition local for the SnackbarHostState; reading it where none was provided throws
 * IllegalStateException.
 */
package com.calretra.common.design.di

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.compositionLocalOf

val SnackbarHostStateProvider = compositionLocalOf<SnackbarHostState> {
    throw IllegalStateException("No SnackbarHostState provided.")
}
