/*
 * Holds fixed text and icon content as composable lambdas in object properties. Each lambda is
 * created once, when the object is first accessed, and the same instance is returned on every
 * read. None takes arguments. The empty-state texts read colors and type styles from MaterialTheme
 * during composition, so they follow whatever theme is current. The receiver types differ (none,
 * ColumnScope, RowScope), so each property only fits slots expecting that receiver.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared stateless composable lambdas used by the admin students section.
internal object ComposableSingletonsAdminStudentsSection {

    internal val noCoursesText: @Composable () -> Unit = {
        Text(
            text = "No courses yet.",
            modifier = Modifier.padding(14.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }

    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search student by name or email...",
            fontSize = 12.sp
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }

    /**
     * The ColumnScope receiver lets this fill a column-scoped slot directly, though it uses
     * nothing from the scope.
     */
    internal val noStudentsCardContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No students found.",
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }

    internal val removeDialogTitle: @Composable () -> Unit = {
        Text("Remove Student Account?", fontWeight = FontWeight.Bold)
    }

    /**
     * Shares its color literal with removeStudentIcon's tint, so the two match only while both
     * literals stay equal.
     */
    internal val removeButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Remove",
            color = Color(0xFFDC2626),
            fontWeight = FontWeight.Bold
        )
    }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Unlike searchIcon, this icon has a description, so screen readers announce the action.
     */
    internal val removeStudentIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Remove student",
            tint = Color(0xFFDC2626)
        )
    }

    internal val noPaidCourseText: @Composable () -> Unit = {
        Text(
            text = "No paid course purchased yet",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp
        )
    }
}
