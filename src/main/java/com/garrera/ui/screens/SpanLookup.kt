/*
 * Wraps a per-item span function so the grid can ask for spans by index; an index outside items
 * throws from the list lookup.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanLookup(
  private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
  private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  override operator fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(lazyGridItemSpanScope, items[index])
}
