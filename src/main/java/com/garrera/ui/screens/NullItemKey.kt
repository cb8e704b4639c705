/*
 * Key function that ignores its argument and always yields null.
 */
package com.garrera.ui.screens

private val NullItemKey: (Any?) -> Nothing? = {
    null
}
