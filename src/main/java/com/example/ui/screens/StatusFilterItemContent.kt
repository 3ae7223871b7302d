package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StatusFilterItemContent(
    private val items: List<Any?>,
    private val selectedStatusFilterState: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each element is expected to be a (value, label) pair; the generic types are unchecked at
        // runtime.
        val pair = items[index] as Pair<String, String>
        val (value, label) = pair
        // A chip counts as selected only when its value exactly equals the current filter string.
        val isSelected = selectedStatusFilterState.value == value
        FilterChip(
            selected = isSelected,
            onClick = remember(value) { SelectStatusFilterAction(value, selectedStatusFilterState) },
            label = { StatusFilterChipLabel(label).invoke() },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimary
            )
        )
    }
}
