/*
 * Turns an element-level content-type lambda into an index lookup over the given list.
 */
package com.garrera.ui.screens

class ItemContentTypeFunction(private val contentType: (Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
  override fun invoke(i: Int): Any? = contentType(items[i])
}
