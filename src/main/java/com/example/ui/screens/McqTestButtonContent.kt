/*
 * Composable button label for an MCQ test, made of a play icon, a small gap and bold text chosen
 * by the lock flag.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class McqTestButtonContent(
    private val isTestLocked: Boolean
) {
    @Composable
    fun RowScope.Content() {
        Icon(Icons.Default.PlayArrow, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        // The icon stays a play arrow in both cases, and only the text changes with the lock flag.
        Text(if (isTestLocked) "Locked 🔒" else "Start", fontWeight = FontWeight.Bold)
    }
}
