/*
 * Turns a per-item key function into a lookup by index into items.
 */
package com.garrera.ui.screens

class KeyLookup(
  private val key: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = key(items[index])
}
