/*
 * Used as a no-argument callback, it resets the shared selected-hymn state to null.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

import com.garrera.data.Hymn

internal class ClearSelectedHymnAction(
    private val selectedHymnState: MutableState<Hymn?>
) : () -> Unit {
    override fun invoke() {
        selectedHymnState.value = null
    }
}
