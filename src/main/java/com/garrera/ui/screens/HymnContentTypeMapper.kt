/*
 * Turns a per-hymn content-type function into the index-based lookup lazy lists expect.
 */
package com.garrera.ui.screens

import com.garrera.data.Hymn

internal class HymnContentTypeMapper(
    private val contentType: (Hymn) -> Any?,
    private val items: List<Hymn>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
