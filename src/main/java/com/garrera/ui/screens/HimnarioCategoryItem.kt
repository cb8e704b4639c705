/*
 * Draws one grid category as a rounded, translucent card whose body comes from CategoryCardContent
 * and whose click runs a CategorySelectAction for that category.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class HimnarioCategoryItem(
    private val items: List<String>,
    private val selectedCategory: MutableState<String?>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index stays in range because the grid takes its item count and these items from the
        // same categories list.
        val category = items[index]
        // The click handler is remembered per category, so recompositions reuse it until a
        // different category lands at this index.
        Card(
            onClick = remember(category) { CategorySelectAction(category, selectedCategory) },
            shape = RoundedCornerShape(20.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.25f),
                ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
            content = CategoryCardContent(category),
        )
    }
}
