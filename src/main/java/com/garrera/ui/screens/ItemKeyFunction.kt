/*
 * Turns an element-level key lambda into an index-based one by looking up items[i].
 */
package com.garrera.ui.screens

class ItemKeyFunction(private val key: (Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
  override fun invoke(i: Int): Any? = key(items[i])
}
