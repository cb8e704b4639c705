/*
 * Draws a 16 dp outlined book icon whose tint is read from the shared active-tab state, so the
 * icon recolors whenever that index changes.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BookTabIcon(activeTab: MutableIntState) {
    Icon(
        imageVector = Icons.Outlined.Book,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = if (activeTab.intValue == 1)
            MaterialTheme.colorScheme.primary
        else
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
    )
}
