package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Makes this value the current enrollment-request filter.
 */
internal class SelectOrderFilterAction(
    private val value: String,
    private val selectedOrderFilterState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedOrderFilterState.value = value
    }
}

/**
 * Label of one filter chip.
 */
internal class OrderFilterChipLabel(
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(label)
    }
}
