/*
 * Key function that maps any item, including null, to a null key.
 */
package com.garrera.ui.screens

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
