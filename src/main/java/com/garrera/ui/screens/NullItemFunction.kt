/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.garrera.ui.screens

object NullItemFunction : (Any?) -> Nothing? {
  override fun invoke(it: Any?): Nothing? = null
}
