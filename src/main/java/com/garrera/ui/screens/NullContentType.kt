package com.garrera.ui.screens

// Default content type: no item declares one.
object NullContentType : Function1<Any?, Nothing?> {
  /**
   * Returns null for every item, so all items share one content type.
   */
  override operator fun invoke(item: Any?): Nothing? = null
}
