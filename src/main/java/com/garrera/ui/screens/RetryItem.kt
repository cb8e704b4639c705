/*
 * Shows a centered failure message with an icon and a retry button as a full-height lazy-list
 * item. Pressing the button only increments the shared retryTrigger counter, leaving any reload to
 * code that reads that state.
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
import androidx.compose.material.icons.outlined.Campaign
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

@Composable
internal fun LazyItemScope.RetryItem(retryTrigger: MutableState<Int>) {
    // fillParentMaxHeight stretches the column to the list's viewport height, so the centered
    // arrangement places the content mid-screen.
    Column(
        modifier = Modifier
            .fillParentMaxHeight()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative only, so it has no content description.
        Icon(
            imageVector = Icons.Outlined.Campaign,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Drawn at 70% of onBackground's opacity as secondary text.
        Text(
            text = "No se pudieron cargar los anuncios en este momento. Revisa tu conexión a Internet.",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Incrementing makes every press, including repeated ones, yield a new value.
        Button(onClick = { retryTrigger.value++ }) {
            Text("Reintentar")
        }
    }
}
