/*
 * Lists sermons and drives audio playback for them. The screen loads on IO inside a LaunchedEffect
 * keyed on a retry counter, so incrementing the counter starts a new load. refreshPredicaciones
 * receives the list and error holders. Each row gets its play state from
 * AudioPlayerManager.playingUrl and isPlaying, and playAudio turns a tap into pause, resume or a
 * new play. rssDate reformats feed dates for display and falls back to the raw text.
 */
package com.garrera.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.garrera.data.AudioPlayerManager
import com.garrera.data.PreferencesManager
import com.garrera.data.Predicacion
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun PredicacionesScreen() {
    val context = LocalContext.current
    // remember keeps one PreferencesManager for as long as the screen stays in composition, not a
    // new one on each recomposition.
    val preferencesManager = remember { PreferencesManager(context) }
    val predicaciones = remember { mutableStateOf<List<Predicacion>>(emptyList()) }
    val isError = remember { mutableStateOf(false) }
    // Only changes of the value matter. Each new value restarts the LaunchedEffect below and
    // cancels its previous run. PredicacionesErrorItem receives this holder.
    val retryTrigger = remember { mutableStateOf(0) }

    LaunchedEffect(retryTrigger.value) {
        // withContext moves the loading work off the main thread. The effect's coroutine suspends
        // until that work finishes.
        withContext(Dispatchers.IO) { refreshPredicaciones(preferencesManager, predicaciones, context, isError) }
    }

    // The list is read once, so count, keys, content types and item content all come from the same
    // list in one composition.
    val items = predicaciones.value
    val itemContent = PredicacionItemContent(items, AudioPlayerManager.playingUrl, AudioPlayerManager.isPlaying, context)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // While the error flag is set, the whole list is replaced by a single retry item, even if
        // predicaciones still holds earlier entries.
        if (isError.value) {
            item { PredicacionesErrorItem(retryTrigger) }
        } else {
            // LazyColumn requires unique keys, so each item's link must be distinct within the
            // list.
            items(
                count = items.size,
                key = PredicacionKeyAt({ it.link }, items),
                contentType = PredicacionContentTypeAt(NullContentType, items)
            ) { index -> with(itemContent) { invoke(index) } }
        }
    }
}

/** The same URL pauses or resumes; another URL starts playing it. */
internal fun playAudio(
    currentPlayingUrl: String?,
    isPlaying: Boolean,
    context: Context,
    audioUrl: String,
    title: String,
    imageUrl: String
) {
    // Example: tapping the item that is playing pauses it, and tapping it while it is paused
    // resumes it. Any other URL, including the case where nothing is current (null), calls play
    // with the title and image.
    if (currentPlayingUrl == audioUrl) {
        if (isPlaying) AudioPlayerManager.pause(context) else AudioPlayerManager.resume(context)
    } else {
        AudioPlayerManager.play(context, audioUrl, title, imageUrl)
    }
}

/** "Sun, 16 Mar 2025 12:00:00 +0000" as "16 mar 2025"; anything else is shown as it is. */
internal fun rssDate(raw: String): String = try {
    // Parsing uses Locale.US because the feed spells days and months in English, while the output
    // uses Spanish names. Both formatters use the JVM default time zone, so the day can shift. For
    // example, "Mon, 17 Mar 2025 01:00:00 +0000" prints "16 mar 2025" in a UTC-5 zone.
    SimpleDateFormat("d MMM yyyy", Locale("es", "ES"))
        .format(SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(raw)!!)
} catch (e: Exception) {
    // Any failure falls back to the raw text, including an unparseable string and the exception
    // thrown by !! when parse returns null.
    raw
}

@Composable
fun PredicacionItem(
    predicacion: Predicacion,
    isPlaying: Boolean,
    isThisPlaying: Boolean,
    onPlay: () -> Unit,
    onOpenLink: () -> Unit
) {
    val context = LocalContext.current
    // The scope is tied to this item's composition, so work launched in it is cancelled when the
    // item leaves the screen.
    val scope = rememberCoroutineScope()
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Crop fills the 72dp square before clip rounds its corners.
                AsyncImage(
                    model = predicacion.imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(72.dp).clip(RoundedCornerShape(12.dp))
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(predicacion.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Text(
                        "${rssDate(predicacion.pubDate)} · ${predicacion.duration}",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // The description is cut to three lines and ends with an ellipsis.
            Text(
                predicacion.description,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = onPlay) {
                    PlayPauseIcon(isThisPlaying, isPlaying)
                    // The label reads "Pausar" only when this item is the current one and playback
                    // is running; a paused current item shows "Escuchar".
                    Text(if (isThisPlaying && isPlaying) "Pausar" else "Escuchar", Modifier.padding(start = 6.dp))
                }
                // The weighted spacer pushes the two icon buttons to the end of the row.
                Spacer(Modifier.weight(1f))
                IconButton(onClick = onOpenLink) { SpotifyIcon() }
                // PredicacionShareAction builds the click handler during composition from the
                // item, the scope and the context.
                IconButton(onClick = PredicacionShareAction(predicacion, scope, context)) { ShareIcon() }
            }
        }
    }
}
