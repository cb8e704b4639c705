/*
 * Callback that sets the shared active tab to index 1, leaving the selected category untouched.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableIntState

internal class SelectBookTabAction(
    private val activeTabState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        activeTabState.intValue = 1
    }
}
