package com.garrera.ui.screens

import com.garrera.data.Hymn

// Maps a list index to the stable key of the hymn at that position.
internal class HymnKeyMapper(
    private val key: (Hymn) -> Any,
    private val items: List<Hymn>,
) : (Int) -> Any {
    /**
     * index comes from the lazy list, bounded by items.size.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
