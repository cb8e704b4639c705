/*
 * Shows a full-height retry panel for the blog list: an icon, a Spanish message saying the blog
 * posts could not be loaded, and a retry button. The panel only writes to the shared counter;
 * whatever reads retryTrigger decides what a retry does.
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
import androidx.compose.material.icons.automirrored.outlined.Article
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
internal fun LazyItemScope.BlogRetryItem(retryTrigger: MutableState<Int>) {
    // fillParentMaxHeight sizes the column to the lazy list's visible height, so the centered
    // arrangement puts the content mid-screen instead of at the top.
    Column(
        modifier = Modifier.fillParentMaxHeight().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.Article,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "No se pudieron cargar las reflexiones del blog. Revisa tu conexión a Internet.",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(Modifier.height(24.dp))
        // Each tap raises the counter by one, for example 0 to 1, so the state always gets a new
        // value and observers see a change even after repeated failures.
        Button(onClick = { retryTrigger.value = retryTrigger.value + 1 }) { Text("Reintentar") }
    }
}
