/*
 * Implements two function types as classes so instances can be passed where a lambda is expected.
 * One writes its stored value into the shared filter state when invoked; the other composes a Text
 * of its label.
 */
package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Makes this value the current enrollment-request filter.
 */
internal class SelectStatusFilterAction(
    private val value: String,
    private val selectedStatusFilterState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedStatusFilterState.value = value
    }
}

/**
 * Label of one filter chip.
 */
internal class StatusFilterChipLabel(
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(label)
    }
}
