/*
 * Adapts a per-item content type function to the index-based form that lazy layouts call.
 */
package com.garrera.ui.screens

class ContentTypeLookup(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
