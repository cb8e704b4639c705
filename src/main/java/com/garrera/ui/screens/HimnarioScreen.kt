package com.garrera.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garrera.R
import com.garrera.data.AudioPlayerManager
import com.garrera.data.Hymn
import com.garrera.data.HymnRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun HimnarioScreen() {
    val context = LocalContext.current
    val hymns = remember { mutableStateOf<List<Hymn>>(emptyList()) }
    val favorites = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val isLoading = remember { mutableStateOf(true) }
    val activeTab = remember { mutableIntStateOf(0) }
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val selectedHymn = remember { mutableStateOf<Hymn?>(null) }

    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { loadHymnsInto(context, hymns, favorites, isLoading) }
    }

    val hymn = selectedHymn.value
    if (hymn != null) {
        BackHandler(onBack = ClearSelectedHymnAction(selectedHymn))
        AnimatedContent(targetState = hymn, transitionSpec = HimnarioTabTransition, label = "hymn") { shown ->
            HymnView(shown, favorites, selectedHymn)
        }
        return
    }
    if (isLoading.value) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.himnario_loading))
        }
        return
    }

    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = activeTab.intValue) {
            Tab(
                selected = activeTab.intValue == 0,
                onClick = SelectAllTabAction(activeTab, selectedCategory),
                text = { Text(stringResource(R.string.himnario_tab_todos)) },
                icon = { MusicNoteTabIcon(activeTab) }
            )
            Tab(
                selected = activeTab.intValue == 1,
                onClick = SelectBookTabAction(activeTab),
                text = { Text(stringResource(R.string.himnario_tab_categorias)) },
                icon = { BookTabIcon(activeTab) }
            )
            Tab(
                selected = activeTab.intValue == 2,
                onClick = SelectFavoritesTabAction(activeTab, selectedCategory),
                text = { Text(stringResource(R.string.himnario_tab_favoritos)) },
                icon = { FavoriteTabIcon(activeTab) }
            )
        }
        val category = selectedCategory.value
        when {
            activeTab.intValue == 0 -> {
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    placeholder = { Text(stringResource(R.string.himnario_search_hint)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(12.dp)
                )
                val query = HymnRepository.normalize(searchQuery.value.trim())
                val found = if (query.isEmpty()) hymns.value else hymns.value.filter {
                    it.number.toString() == query || HymnRepository.normalize(it.title).contains(query) ||
                        it.searchTitle.contains(query) || it.searchLyrics.contains(query)
                }
                if (query.isNotEmpty()) {
                    Text(
                        if (found.isEmpty()) stringResource(R.string.himnario_search_no_results)
                        else stringResource(R.string.himnario_search_results_count, found.size),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                LazyColumn(Modifier.fillMaxSize(), content = HymnsList(found, favorites, searchQuery, selectedHymn))
            }
            activeTab.intValue == 1 && category == null -> {
                val categories = hymns.value.mapNotNull { it.category }.distinct()
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = HimnarioCategoriesGrid(categories, selectedCategory)
                )
            }
            activeTab.intValue == 1 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BackButtonContent { selectedCategory.value = null }()
                    Text(category!!, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                }
                LazyColumn(
                    Modifier.fillMaxSize(),
                    content = HymnsList(hymns.value.filter { it.category == category }, favorites, searchQuery, selectedHymn)
                )
            }
            else -> {
                val favoriteHymns = hymns.value.filter { it.number in favorites.value }
                if (favoriteHymns.isEmpty()) {
                    Text(stringResource(R.string.himnario_no_favoritos), Modifier.padding(24.dp))
                } else {
                    LazyColumn(Modifier.fillMaxSize(), content = HymnsList(favoriteHymns, favorites, searchQuery, selectedHymn))
                }
            }
        }
    }
}

@Composable
private fun HymnView(hymn: Hymn, favorites: MutableState<Set<Int>>, selectedHymn: MutableState<Hymn?>) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BackButtonContent(ClearSelectedHymnAction(selectedHymn))()
            Text(stringResource(R.string.himnario_title), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = ToggleFavoriteAction(context, hymn, favorites)) {
                val isFavorite = hymn.number in favorites.value
                Icon(
                    if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (isFavorite) "Quitar de favoritos" else "Agregar a favoritos",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            IconButton(onClick = ShareHymnAction(hymn, context)) {
                Icon(Icons.Outlined.Share, contentDescription = "Compartir himno")
            }
        }
        Text("${hymn.number}. ${hymn.title}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        hymn.key?.let { Text("Tono: $it", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary) }
        if (hymn.audioUrls.isNotEmpty()) {
            Button(onClick = { AudioPlayerManager.playHymn(context, hymn.audioUrls.first(), hymn.title) }) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Text("Escuchar", Modifier.padding(start = 6.dp))
            }
        }
        hymn.sections.forEach { section ->
            Text(
                LyricsSectionText(section).toString(),
                modifier = Modifier.padding(vertical = 8.dp),
                style = MaterialTheme.typography.bodyLarge,
                fontStyle = if (section.type == "chorus") FontStyle.Italic else FontStyle.Normal
            )
        }
        (hymn.credits + hymn.footnotes).forEach {
            Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

@Composable
fun HymnListItem(hymn: Hymn, isFavorite: Boolean, searchQuery: String, onClick: () -> Unit) {
    val query = HymnRepository.normalize(searchQuery.trim())
    // While searching, the first lyric line that matches is shown under the title.
    val detail = if (query.isEmpty()) hymn.category
    else hymn.fullText.lines().firstOrNull { HymnRepository.normalize(it).contains(query) } ?: hymn.category
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            hymn.number.toString(),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(hymn.title, style = MaterialTheme.typography.titleMedium)
            detail?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
        }
        if (isFavorite) Icon(Icons.Filled.Favorite, contentDescription = "Favorito", tint = MaterialTheme.colorScheme.primary)
    }
}

internal class CategorySelectAction(
    private val category: String,
    private val selectedCategory: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
    }
}

internal fun CategoryCardContent(category: String): @Composable ColumnScope.() -> Unit = {
    Text(
        category,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 28.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}
