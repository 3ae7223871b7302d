/*
 * A single reusable close icon for a PDF viewer dialog.
 */
package com.example.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * "Close PDF" is the label screen readers announce.
 */
internal val pdfCloseIcon: @Composable () -> Unit = {
                                    Icon(Icons.Default.Close, "Close PDF")
                                }
