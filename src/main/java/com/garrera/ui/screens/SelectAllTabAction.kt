/*
 * Callback that switches the shared active tab to index 0 and clears the selected category, so no
 * category remains selected.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectAllTabAction(
    private val activeTabState: MutableIntState,
    private val selectedCategoryState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeTabState.intValue = 0
        selectedCategoryState.value = null
    }
}
