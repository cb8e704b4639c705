package com.garrera.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.garrera.R
import com.garrera.data.BibleData
import com.garrera.data.BibleParser
import com.garrera.data.Book
import com.garrera.data.HymnRepository
import com.garrera.data.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val SEARCH_PAGE_SIZE = 20

@Composable
fun BibliaScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val preferencesManager = remember { PreferencesManager(context) }
    val selectedVersion = remember { mutableStateOf(preferencesManager.lastBibleVersion) }
    val isDownloaded = remember { mutableStateOf(BibleParser.getBibleFile(context, selectedVersion.value).exists()) }
    val isDownloading = remember { mutableStateOf(false) }
    val downloadProgress = remember { mutableStateOf(0) }
    val downloadError = remember { mutableStateOf(false) }
    val bibleData = remember { mutableStateOf<BibleData?>(null) }
    val isLoadingBible = remember { mutableStateOf(false) }

    LaunchedEffect(isDownloaded.value) {
        if (isDownloaded.value) {
            isLoadingBible.value = true
            withContext(Dispatchers.IO) { loadBible(context, selectedVersion, bibleData, isLoadingBible) }
        }
    }

    val data = bibleData.value
    when {
        data != null -> BibleReader(preferencesManager, selectedVersion, bibleData, data)
        isDownloaded.value -> Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            if (isLoadingBible.value) CircularProgressIndicator()
            else Text(stringResource(R.string.bible_download_error), Modifier.padding(24.dp))
        }
        else -> Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.bible_download_prompt), style = MaterialTheme.typography.titleMedium)
            Text(selectedVersion.value, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            if (isDownloading.value) {
                LinearProgressIndicator(progress = { downloadProgress.value / 100f }, modifier = Modifier.fillMaxWidth())
                Text(stringResource(R.string.bible_downloading, downloadProgress.value))
            } else {
                if (downloadError.value) {
                    Text(stringResource(R.string.bible_download_error), color = MaterialTheme.colorScheme.error)
                }
                Button(onClick = {
                    isDownloading.value = true
                    downloadError.value = false
                    downloadProgress.value = 0
                    scope.launch {
                        val success = BibleParser.downloadBible(
                            context, selectedVersion.value, DownloadProgressUpdater(downloadProgress)
                        )
                        finishDownload(success, isDownloading, isDownloaded, downloadError)
                    }
                }) { Text(stringResource(R.string.bible_download_btn)) }
            }
        }
    }
}

@Composable
private fun BibleReader(
    preferencesManager: PreferencesManager,
    selectedVersion: MutableState<String>,
    bibleData: MutableState<BibleData?>,
    data: BibleData
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val activeTab = remember { mutableStateOf(0) }
    val currentBookNumber = remember { mutableStateOf(preferencesManager.lastBibleBook) }
    val currentChapterNumber = remember { mutableStateOf(preferencesManager.lastBibleChapter) }
    val selectedVerses = remember { mutableStateListOf<Int>() }
    val showSelectorDialog = remember { mutableStateOf(false) }
    val tempSelectedBook = remember { mutableStateOf(data.books.first()) }
    val selectorTab = remember { mutableStateOf(0) }
    val searchQuery = remember { mutableStateOf("") }
    val searched = remember { mutableStateOf(false) }
    val isSearching = remember { mutableStateOf(false) }
    val searchCurrentPage = remember { mutableIntStateOf(0) }
    val searchResults = remember { mutableStateOf<List<SearchResult>>(emptyList()) }

    val currentBook = data.books.find { it.number == currentBookNumber.value }
    val verses = currentBook?.chapters?.find { it.number == currentChapterNumber.value }?.verses ?: emptyList()
    LaunchedEffect(currentBookNumber.value, currentChapterNumber.value) { selectedVerses.clear() }

    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = activeTab.value) {
            Tab(activeTab.value == 0, onClick = SetActiveTabZero(activeTab), text = { Text("Leer") })
            Tab(activeTab.value == 1, onClick = SetActiveTabOne(activeTab), text = { Text("Buscar") })
        }
        if (activeTab.value == 0) {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.bible_reader_title), style = MaterialTheme.typography.labelMedium)
                    Row(
                        Modifier.clickable {
                            tempSelectedBook.value = currentBook ?: data.books.first()
                            selectorTab.value = 0
                            showSelectorDialog.value = true
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "${currentBook?.name ?: ""} ${currentChapterNumber.value}",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold
                        )
                        Icon(Icons.Filled.ArrowDropDown, contentDescription = "Elegir libro y capítulo")
                        Text(selectedVersion.value, style = MaterialTheme.typography.labelMedium)
                    }
                }
                if (selectedVerses.isNotEmpty()) {
                    IconButton(
                        onClick = ShareSelectedVerses(
                            currentBook, selectedVerses, context, currentChapterNumber, verses, selectedVersion
                        )
                    ) { Icon(Icons.Outlined.Share, contentDescription = "Compartir versículos") }
                    IconButton(onClick = ClearSelectedVerses(selectedVerses)) {
                        Icon(Icons.Filled.Close, contentDescription = "Quitar selección")
                    }
                }
            }
            val verseItem = BibliaVerseItem(verses, selectedVerses)
            LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(horizontal = 12.dp)) {
                items(verses.size) { index -> verseItem(this, index) }
                item {
                    BibliaItemContent(currentBook, currentBookNumber, currentChapterNumber, preferencesManager, bibleData)
                }
            }
        } else {
            val startSearch = StartSearch(
                context, scope, searchQuery, bibleData, isSearching, searchCurrentPage, searchResults
            )
            val search = { searched.value = true; startSearch() }
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it; searched.value = false },
                placeholder = { Text(stringResource(R.string.bible_search_hint)) },
                trailingIcon = { IconButton(onClick = search) { Icon(Icons.Filled.Search, contentDescription = "Buscar") } },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { search() }),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(12.dp)
            )
            val results = searchResults.value
            val page = searchCurrentPage.intValue
            when {
                isSearching.value -> CircularProgressIndicator(Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
                searched.value && results.isEmpty() ->
                    Text(stringResource(R.string.bible_search_no_results), Modifier.padding(16.dp))
                results.isNotEmpty() -> {
                    val lastPage = (results.size - 1) / SEARCH_PAGE_SIZE
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.bible_search_results_count, results.size), Modifier.weight(1f))
                        TextButton(onClick = { searchCurrentPage.intValue = page - 1 }, enabled = page > 0) { Text("Anterior") }
                        Text("${page + 1}/${lastPage + 1}")
                        TextButton(onClick = { searchCurrentPage.intValue = page + 1 }, enabled = page < lastPage) { Text("Siguiente") }
                    }
                    LazyColumn(Modifier.fillMaxSize()) {
                        val shown = results.drop(page * SEARCH_PAGE_SIZE).take(SEARCH_PAGE_SIZE)
                        items(shown.size) { index ->
                            val res = shown[index]
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable(onClick = OpenSearchResult(
                                        res, preferencesManager, scope, currentBookNumber, currentChapterNumber, activeTab, listState
                                    ))
                                    .padding(horizontal = 16.dp, vertical = 10.dp)
                            ) {
                                Text(
                                    "${res.book.name} ${res.chapter.number}:${res.verse.number}",
                                    color = MaterialTheme.colorScheme.primary,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(res.verse.text, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        }
    }

    if (showSelectorDialog.value) {
        AlertDialog(
            onDismissRequest = { showSelectorDialog.value = false },
            confirmButton = { TextButton(onClick = { showSelectorDialog.value = false }) { Text("Cerrar") } },
            title = { Text(tempSelectedBook.value.name) },
            text = {
                Column {
                    TabRow(selectedTabIndex = selectorTab.value) {
                        Tab(selectorTab.value == 0, onClick = { selectorTab.value = 0 }, text = { Text("Libros") })
                        Tab(selectorTab.value == 1, onClick = { selectorTab.value = 1 }, text = { Text("Capítulos") })
                    }
                    val gridModifier = Modifier.fillMaxWidth().height(360.dp).padding(top = 8.dp)
                    val spacing = Arrangement.spacedBy(8.dp)
                    if (selectorTab.value == 0) {
                        LazyVerticalGrid(
                            GridCells.Fixed(3), gridModifier, horizontalArrangement = spacing, verticalArrangement = spacing,
                            content = BibleBooksGrid(bibleData, tempSelectedBook, selectorTab)
                        )
                    } else {
                        LazyVerticalGrid(
                            GridCells.Fixed(5), gridModifier, horizontalArrangement = spacing, verticalArrangement = spacing,
                            content = ChapterGridContent(
                                tempSelectedBook.value.chapters.map { it.number }, tempSelectedBook,
                                currentBookNumber, currentChapterNumber, preferencesManager, showSelectorDialog
                            )
                        )
                    }
                }
            }
        )
    }
}

/** Picks the book in the selector and moves it on to the chapters tab. */
internal class SelectBookAction(
    private val book: Book,
    private val tempSelectedBook: MutableState<Book>,
    private val selectorTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        tempSelectedBook.value = book
        selectorTab.value = 1
    }
}

/**
 * Every verse of the loaded Bible whose text holds the query, ignoring case and accents; found off
 * the main thread from page 0 and published through updateSearchResults.
 */
internal fun performSearch(
    context: Context,
    coroutineScope: CoroutineScope,
    searchQuery: MutableState<String>,
    bibleData: MutableState<BibleData?>,
    isSearching: MutableState<Boolean>,
    searchCurrentPage: MutableIntState,
    searchResults: MutableState<List<SearchResult>>
) {
    val query = HymnRepository.normalize(searchQuery.value.trim())
    val data = bibleData.value
    if (query.isEmpty() || data == null) return
    isSearching.value = true
    searchCurrentPage.intValue = 0
    coroutineScope.launch {
        val results = withContext(Dispatchers.Default) {
            data.books.flatMap { book ->
                book.chapters.flatMap { chapter ->
                    chapter.verses
                        .filter { HymnRepository.normalize(it.text).contains(query) }
                        .map { SearchResult(book, chapter, it) }
                }
            }
        }
        updateSearchResults(results, searchResults, isSearching)
    }
}
