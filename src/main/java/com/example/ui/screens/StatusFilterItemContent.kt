/*
 * Renders one status filter chip from an index-based list of (value, label) pairs. A chip is
 * selected when its value matches the shared selectedStatusFilterState, and clicking it runs
 * SelectStatusFilterAction with that value. When selected, the chip uses the primary and onPrimary
 * colours.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StatusFilterItemContent(
    private val items: List<Pair<String, String>>,
    private val selectedStatusFilterState: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The first element of the pair is compared with the state, and the second is only shown
        // as text.
        val (value, label) = items[index]
        // Selection compares values, not labels, so two items with the same value both show as
        // selected.
        val isSelected = selectedStatusFilterState.value == value
        FilterChip(
            selected = isSelected,
            onClick = remember(value) { SelectStatusFilterAction(value, selectedStatusFilterState) },
            label = { StatusFilterChipLabel(label)() },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimary
            )
        )
    }
}
