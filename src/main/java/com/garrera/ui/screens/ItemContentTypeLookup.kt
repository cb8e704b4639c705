/*
 * Adapts a content-type function on announcements into one on list indices, the form lazy lists
 * ask for.
 */
package com.garrera.ui.screens

import com.garrera.data.Anuncio

internal fun itemContentTypeLookup(contentType: (Anuncio) -> Any?, items: List<Anuncio>): (Int) -> Any? {
    return { index: Int ->
        val item = items[index]
        contentType(item)
    }
}

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any?
{
    /**
     * Same lookup for any element type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
