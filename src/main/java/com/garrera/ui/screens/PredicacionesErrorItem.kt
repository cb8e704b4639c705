/*
 * Shows a centred error message and a retry button as a list item; the button only increments a
 * shared counter, so whatever observes retryTrigger decides how loading restarts.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Estado de error con botón de reintento para la pantalla de predicaciones.
 *
 * @param retryTrigger Estado que se modifica para volver a intentar la carga.
 */
@Composable
internal fun LazyItemScope.PredicacionesErrorItem(
    retryTrigger: MutableState<Int>
) {
    // fillParentMaxHeight makes the item as tall as the list's viewport, so the centred
    // arrangement places the content mid-screen instead of at the top.
    Column(
        modifier = Modifier
            .fillParentMaxHeight()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative for accessibility; the text below
        // carries the message.
        Icon(
            imageVector = Icons.Outlined.Headset,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The text uses onBackground at 70% alpha to set it off from full-strength content.
        Text(
            text = "No se pudieron cargar las predicaciones en este momento. Revisa tu conexión a Internet.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Each click adds one, e.g. 0 becomes 1, so every press yields a new value that observers
        // of the state can react to.
        Button(onClick = { retryTrigger.value++ }) {
            Text("Reintentar")
        }
    }
}
