/*
 * One block of hymn text, with its kind and optional label.
 */
package com.garrera.data

data class HymnSection(
    val type: String,
    val text: String,
    val number: String? = null
)
