package com.garrera

import androidx.compose.runtime.MutableState

private fun setProfileName(name: MutableState<String>, value: String) {
    name.value = value
}

// Updates the name and clears the error once it is no longer blank
internal fun onProfileNameChange(name: MutableState<String>, hasError: MutableState<Boolean>, value: String) {
    setProfileName(name, value)
    // A blank value never sets the error here; this handler only clears it.
    if (value.trim().isNotEmpty()) {
        hasError.value = false
    }
}
