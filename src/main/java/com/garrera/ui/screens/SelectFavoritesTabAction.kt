/*
 * Callback that switches to tab index 2 and clears the selected category, the same steps as
 * SelectAllTabAction with another index.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectFavoritesTabAction(
    private val activeTabState: MutableIntState,
    private val selectedCategoryState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        activeTabState.intValue = 2
        selectedCategoryState.value = null
    }
}
