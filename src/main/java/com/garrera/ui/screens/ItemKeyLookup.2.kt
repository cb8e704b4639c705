package com.garrera.ui.screens

/**
 * Maps an index to key(items[index]); the index must lie within items.
 */
private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? = key(items[index])
}
