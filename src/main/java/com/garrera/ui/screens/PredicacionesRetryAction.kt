/*
 * Each call adds one to the shared retry counter, so code that reads it sees a new value.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

internal class PredicacionesRetryAction(
    private val retryTrigger: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        retryTrigger.value++
    }
}
