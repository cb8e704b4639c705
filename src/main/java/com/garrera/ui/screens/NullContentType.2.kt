package com.garrera.ui.screens

/**
 * Null puts every item in one shared content type, allowing composition reuse between any items.
 */
internal object NullContentType : (Any) -> Any? {
    override fun invoke(_item: Any): Any? = null
}
