/*
 * Renders one verse row of a lazy list, showing the verse number in bold primary color beside its
 * text, with a translucent highlight when that number is in the shared selection list. Tapping the
 * row runs a ToggleVerseSelection built from the same list and the verse. Because selectedVerses
 * is a snapshot list, reading it here makes the row recompose when the selection changes.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garrera.data.Verse

/**
 * Item de versículo en el LazyColumn.
 */
internal class BibliaVerseItem(
    private val items: List<Verse>,
    private val selectedVerses: SnapshotStateList<Int>
) {
    /**
     * The index must lie within items, or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val verse = items[index]
        // Membership is checked by verse number, so the selection holds numbers, not Verse
        // objects.
        val isSelected = verse.number in selectedVerses
        val bgColor = if (isSelected)
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f)
        else
            Color.Transparent

        // Keyed on verse, so a reused slot that now shows another verse gets a handler for that
        // verse instead of the old one.
        val onToggle = remember(verse) { ToggleVerseSelection(selectedVerses, verse) }

        // Background comes before clickable and padding in the chain, so the highlight and the
        // touch area both cover the padded content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(bgColor, RoundedCornerShape(8.dp))
                .clickable(onClick = onToggle)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "${verse.number} ",
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                ),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(top = 2.dp, end = 6.dp)
            )
            // Line height is 1.25 times the theme's bodyLarge value; for example, a 24sp line
            // height becomes 30sp.
            Text(
                text = verse.text,
                style = MaterialTheme.typography.bodyLarge.copy(
                    lineHeight = MaterialTheme.typography.bodyLarge.lineHeight * 1.25f
                ),
                color = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}
