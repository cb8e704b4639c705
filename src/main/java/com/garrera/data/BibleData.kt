/*
 * Immutable nested model of a Bible translation: books hold chapters, chapters hold numbered
 * verses.
 */
package com.garrera.data

data class BibleData(val translation: String, val books: List<Book>)

data class Book(val number: Int, val name: String, val chapters: List<Chapter>)

data class Chapter(val number: Int, val verses: List<Verse>)

data class Verse(val number: Int, val text: String)
