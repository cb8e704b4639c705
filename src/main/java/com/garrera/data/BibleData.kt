package com.garrera.data

/**
 * A translation name plus its list of books.
 */
data class BibleData(val translation: String, val books: List<Book>)
