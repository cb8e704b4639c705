/*
 * Holds one hymn as an immutable value with generated equality and copy: its number, title,
 * optional metadata, lyric sections, full text and separate search strings.
 */
package com.garrera.data

/**
 * Only footnotes and audio URLs have defaults, so callers must pass every other field, using null
 * for absent metadata.
 */
data class Hymn(
    val number: Int,
    val title: String,
    val key: String?,
    val mood: String?,
    val biblePassage: String?,
    val credits: List<String>,
    val sections: List<HymnSection>,
    val fullText: String,
    val searchTitle: String,
    val searchLyrics: String,
    val bibleVerse: String?,
    val bibleReference: String?,
    val authorLyrics: String?,
    val authorMusic: String?,
    val category: String?,
    val footnotes: List<String> = emptyList(),
    val audioUrls: List<String> = emptyList()
)
