/*
 * Draws a 16 dp outlined music-note icon whose tint is read from the shared active-tab state,
 * recoloring when that index changes.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun MusicNoteTabIcon(activeTab: MutableIntState) {
    Icon(
        imageVector = Icons.Outlined.MusicNote,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = if (activeTab.intValue == 0)
            MaterialTheme.colorScheme.primary
        else
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
    )
}
