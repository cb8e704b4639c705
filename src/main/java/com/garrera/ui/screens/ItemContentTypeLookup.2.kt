package com.garrera.ui.screens

/**
 * Maps an index to contentType(items[index]), which may be null; the index must be in range.
 */
private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? = contentType(items[index])
}
