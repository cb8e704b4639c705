/*
 * Lazy-list item wrapper that places WelcomeGreetingHeader in a list row, passing the preferences
 * through unchanged.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garrera.data.PreferencesManager

@Composable
internal fun LazyItemScope.WelcomeHeaderItem(preferencesManager: PreferencesManager) {
    WelcomeGreetingHeader(preferencesManager)
}
