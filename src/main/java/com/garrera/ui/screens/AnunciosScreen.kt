package com.garrera.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.garrera.data.Anuncio
import com.garrera.data.EventScheduler
import com.garrera.data.PreferencesManager
import com.garrera.data.RssParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AnunciosScreen() {
    val context = LocalContext.current
    val preferencesManager = remember { PreferencesManager(context) }
    val anuncios = remember { mutableStateOf<List<Anuncio>>(emptyList()) }
    val isError = remember { mutableStateOf(false) }
    val retryTrigger = remember { mutableStateOf(0) }

    LaunchedEffect(retryTrigger.value) {
        withContext(Dispatchers.IO) { loadAnuncios(preferencesManager, context, anuncios, isError) }
    }

    val items = anuncios.value
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { WelcomeHeaderItem(preferencesManager) }
        if (isError.value) {
            item { RetryItem(retryTrigger) }
        } else {
            items(
                count = items.size,
                key = itemKeyLookup({ it.id }, items),
                contentType = itemContentTypeLookup(NullContentType, items)
            ) { index -> AnuncioItemContent(index, items, preferencesManager) }
        }
    }
}

@Composable
fun WelcomeGreetingHeader(preferencesManager: PreferencesManager) {
    Column(Modifier.padding(bottom = 4.dp)) {
        Text(
            "¡Hola, ${preferencesManager.userName}!",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Text("Estas son las novedades de la iglesia", style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * An announcement; an event (fechaEvento or recurrencia) also shows its time and a reminder switch.
 */
@Composable
fun AnuncioCard(anuncio: Anuncio, preferencesManager: PreferencesManager) {
    val context = LocalContext.current
    val reminderOn = remember(anuncio.id) { mutableStateOf(preferencesManager.isReminderActive(anuncio.id)) }
    Card(Modifier.fillMaxWidth()) {
        if (anuncio.imagenUrl.isNotEmpty()) {
            AsyncImage(
                model = anuncio.imagenUrl,
                contentDescription = anuncio.titulo,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(180.dp)
            )
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(anuncio.titulo, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(anuncio.fecha, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            if (anuncio.fechaEvento != null || anuncio.recurrencia != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Event, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Text(
                        if (anuncio.recurrencia != null) "Cada ${anuncio.recurrencia} a las ${anuncio.fechaEvento ?: "19:00"}"
                        else "Evento: ${anuncio.fechaEvento}",
                        modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text("Recordatorio", style = MaterialTheme.typography.labelSmall)
                    Switch(
                        checked = reminderOn.value,
                        onCheckedChange = { active ->
                            preferencesManager.setReminderActive(anuncio.id, active)
                            reminderOn.value = active
                            EventScheduler.scheduleReminder(
                                context, anuncio.id, anuncio.titulo, anuncio.fechaEvento, anuncio.recurrencia
                            )
                        }
                    )
                }
            }
            Text(RssParser.stripHtml(anuncio.reflexion), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
