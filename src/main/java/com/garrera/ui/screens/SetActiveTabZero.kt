/*
 * Callback that switches the shared active tab index to 0.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

class SetActiveTabZero(
    private val activeTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activeTab.value = 0
    }
}
