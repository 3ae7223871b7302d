/*
 * Holds fixed pieces of admin dashboard UI (icons, button contents, empty-state messages, a search
 * hint and a dialog title), each kept as a composable lambda value. None of the lambdas capture
 * parameters or mutable state, so each one is created once and handed to a host composable as a
 * slot. Lambdas with a RowScope or ColumnScope receiver can only be passed to slots that supply
 * that scope. Theme-based colors and text styles are read when a lambda runs, so they follow
 * whatever MaterialTheme is active where the host draws them.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Kotlin creates each nested object, and so every val in it, lazily the first time the object is
 * accessed; the values are never reassigned.
 */
internal object ComposableSingletons {
    /**
     * Callers reach these as ComposableSingletons.AdminDashboardScreen.name, and internal keeps
     * them visible only inside this module.
     */
    internal object AdminDashboardScreen {
        /**
         * A plain composable lambda, stored once so every use shares the same instance.
         */
        val addCourseIcon: @Composable () -> Unit = {
                Icon(
                    Icons.Default.Add,
                    "Add Course",
                )
        }

        /**
         * The icon has a null content description because the text next to it already labels the
         * row for accessibility; the white tint and text are fixed values and ignore the theme.
         */
        val uploadMcqCsvButtonContent: @Composable RowScope.() -> Unit = {
                Icon(
                    Icons.Default.UploadFile,
                    null,
                    tint = Color.White,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    "Upload MCQ Questions CSV Test",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
        }

        /**
         * Uses an 18.dp icon with a 6.dp gap, smaller than the default 24.dp Material icon and the
         * 8.dp gap in the full-width buttons.
         */
        val sendNotificationButtonContent: @Composable RowScope.() -> Unit = {
                Icon(
                    Icons.Default.Add,
                    null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text("Send")
        }

        /**
         * The 14.dp padding and the bodySmall style in onSurfaceVariant are the same as in the
         * banner empty-state text.
         */
        val noNotificationsText: @Composable () -> Unit = {
                Text(
                    "No notifications sent yet.",
                    modifier = Modifier.padding(14.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
        }

        /**
         * This icon shows no text next to it, so its content description is the only accessible
         * label; the tint comes from the theme's error color.
         */
        val deleteNotificationIcon: @Composable () -> Unit = {
                Icon(
                    Icons.Default.Delete,
                    "Delete Notification",
                    tint = MaterialTheme.colorScheme.error,
                )
        }

        /**
         * Uses the same 18.dp icon and 6.dp gap as the send button, so both read as matching
         * compact actions.
         */
        val publishUpdateButtonContent: @Composable RowScope.() -> Unit = {
                Icon(
                    Icons.Default.SystemUpdate,
                    null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text("Publish")
        }

        /**
         * White icon and bold white text, the same fixed styling as the CSV upload button.
         */
        val createBannerButtonContent: @Composable RowScope.() -> Unit = {
                Icon(
                    Icons.Default.Campaign,
                    null,
                    tint = Color.White,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    "Create New Announcement Banner",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
        }

        /**
         * The message quotes the create-banner button's label word for word, so changing that
         * label means changing this text too.
         */
        val noBannersText: @Composable () -> Unit = {
                Text(
                    "No custom banners yet. Tap 'Create New Announcement Banner' above to post home screen notifications.",
                    modifier = Modifier.padding(14.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
        }

        /**
         * Set to 18.dp instead of the default 24.dp, with the onPrimaryContainer color from the
         * theme.
         */
        val editBannerIcon: @Composable () -> Unit = {
                Icon(
                    Icons.Default.Edit,
                    "Edit Banner",
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
        }

        /**
         * Only the font size is overridden, so 12.sp replaces the size while other style
         * properties come from the host.
         */
        val enrollmentSearchPlaceholder: @Composable () -> Unit = {
                Text(
                    "Search by student name, email, course, UTR...",
                    fontSize = 12.sp,
                )
        }

        /**
         * Decorative, so it has no content description.
         */
        val searchIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, null) }

        /**
         * Can only be passed where a ColumnScope receiver is provided.
         */
        val noMatchingEnrollmentsText: @Composable ColumnScope.() -> Unit = {
                Text(
                    "No enrollment/payment records matching filter.",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
        }

        val closeButtonText: @Composable RowScope.() -> Unit = { Text("Close") }

        /**
         * Bold weight is set here, so the title's emphasis does not depend on the host dialog's
         * default style.
         */
        val screenshotDialogTitle: @Composable () -> Unit = { Text("Payment Screenshot Proof", fontWeight = FontWeight.Bold) }

        /**
         * The three row-content buttons below all use 16.dp icons and 12.sp text to fit a compact
         * action row.
         */
        val fullProofButtonContent: @Composable RowScope.() -> Unit = {
                Icon(Icons.Default.Photo, null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("Full Proof", fontSize = 12.sp)
        }

        /**
         * The gap is 4.dp here and for approve, but 6.dp for full proof.
         */
        val rejectButtonContent: @Composable RowScope.() -> Unit = {
                Icon(Icons.Default.Close, null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("Reject", fontSize = 12.sp)
        }

        /**
         * Only the approve label is bold, which sets it apart from reject and full proof.
         */
        val approveButtonContent: @Composable RowScope.() -> Unit = {
                Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text(
                    "Approve Access",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
        }
    }
}
