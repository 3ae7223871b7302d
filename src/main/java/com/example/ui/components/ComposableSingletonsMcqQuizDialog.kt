/*
 * Top-level composable lambdas supply the close icon and the Previous, Next, Submit Test and Done
 * button contents for a quiz dialog. Each val is built once, so callers reuse the same lambda
 * instance on every recomposition.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The "Close" content description is what accessibility services announce for this icon.
 */
internal val mcqCloseIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, "Close")
        }

/**
 * The RowScope receiver matches the content slot of Material3 buttons.
 */
internal val previousButtonText: @Composable RowScope.() -> Unit = { Text("Previous") }

internal val nextButtonText: @Composable RowScope.() -> Unit = { Text("Next") }

/**
 * The icon has no description because the bold text beside it already labels the button.
 */
internal val submitTestButtonContent: @Composable RowScope.() -> Unit = {
                Icon(Icons.Default.Check, null)
                Spacer(Modifier.width(6.dp))
                Text("Submit Test", fontWeight = FontWeight.Bold)
            }

internal val doneButtonText: @Composable RowScope.() -> Unit = { Text("Done") }
