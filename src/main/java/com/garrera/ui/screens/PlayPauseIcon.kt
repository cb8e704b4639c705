/*
 * Draws a play or pause icon in two ways: a RowScope composable at 24 dp that shows pause only
 * when the item is both current and playing, and a class whose invoke draws a 28 dp tinted icon
 * from one flag.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garrera.R

@Composable
internal fun RowScope.PlayPauseIcon(
    isCurrent: Boolean,
    isPlaying: Boolean
) {
    // Painter and description share one condition, so a playing item that is not current still
    // shows play and reads "Reproducir".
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

/**
 * Muestra el ícono de play (reproducir) o pause (pausar) según el estado.
 */
internal class PlayPauseIcon(private val isPlaying: Boolean) {
    @Composable
    operator fun invoke() {
        // Pause shows whenever isPlaying is true; this form has no current-item check and sets no
        // content description.
        val icon = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
