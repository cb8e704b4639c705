/*
 * Adapts a key function on announcements into one on list indices, applying it to the item found
 * at each index.
 */
package com.garrera.ui.screens

import com.garrera.data.Anuncio

internal fun itemKeyLookup(key: (Anuncio) -> Any, items: List<Anuncio>): (Int) -> Any {
    return { index: Int ->
        val item = items[index]
        key(item)
    }
}

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? = key(items[index])
}
