package com.garrera.ui.screens

import com.garrera.data.Book
import com.garrera.data.Chapter
import com.garrera.data.Verse

/**
 * Resultado de una búsqueda en la Biblia.
 *
 * @param book Libro al que pertenece el resultado.
 * @param chapter Capítulo que contiene el versículo.
 * @param verse Versículo encontrado.
 */
data class SearchResult(
    val book: Book,
    val chapter: Chapter,
    val verse: Verse
)
