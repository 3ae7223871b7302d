/*
 * Renders one banner from an index-based list as a 260 dp wide card with rounded corners, and
 * tints it by whether the banner is enabled. The banner is looked up by index in the list this
 * instance holds. The shared editingBanner holder is passed unchanged to BannerCardContent, so
 * every card built from one instance gets the same holder.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.Banner

internal class BannerItemContent(
    private val items: List<Banner>,
    private val editingBanner: MutableState<Banner?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if index is outside 0 until items.size, so callers must pass indices
        // for this exact list.
        val banner = items[index]
        val cardShape = RoundedCornerShape(16.dp)
        val cardColors = CardDefaults.cardColors(
            containerColor = if (banner.isEnabled) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            }
        )
        Card(
            modifier = Modifier.width(260.dp),
            shape = cardShape,
            colors = cardColors
        ) {
            BannerCardContent(banner = banner, editingBanner = editingBanner)
        }
    }
}
