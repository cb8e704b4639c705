/*
 * Draws a 24 dp play or pause icon inside a row, showing pause only when the item is current and
 * playing.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.PlayPauseIconAlt(
    isCurrent: Boolean,
    isPlaying: Boolean
) {
    // An item that is not current always shows play, even while isPlaying is true, and the
    // description follows the same rule.
    Icon(
        painter = painterResource(
            id = if (isCurrent && isPlaying) {
                com.garrera.R.drawable.ic_pause
            } else {
                com.garrera.R.drawable.ic_play
            }
        ),
        contentDescription = if (isCurrent && isPlaying) "Pausar" else "Reproducir",
        modifier = Modifier.size(24.dp)
    )
}
