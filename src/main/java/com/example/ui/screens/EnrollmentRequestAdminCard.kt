/*
 * Renders one EnrollmentRequest for the admin as a card of text lines. Its buttons call plain ()
 * -> Unit callbacks from the caller, which is the same shape as ApproveEnrollmentRequestAction,
 * RejectEnrollmentRequestAction and ScreenshotViewAction. The card holds no state: the status
 * colour, the date and the amount text are worked out from the request on each composition, and
 * the buttons only invoke the callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.EnrollmentRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One enrollment / payment record for the admin: who, which course, amount, UTR, status and date.
 * The payment proof opens through [onView]; approve and reject are offered only while the request
 * is PENDING.
 */
@Composable
internal fun EnrollmentRequestAdminCard(
    req: EnrollmentRequest,
    onApprove: () -> Unit,
    onReject: () -> Unit,
    onView: () -> Unit
) {
    // Status strings are matched exactly. "APPROVED" is green and "REJECTED" red; anything else,
    // PENDING included as well as any unknown value, falls to amber.
    val statusColor = when (req.status) {
        "APPROVED" -> Color(0xFF15803D)
        "REJECTED" -> Color(0xFFDC2626)
        else -> Color(0xFFB45309)
    }
    // The timestamp is read as epoch milliseconds and shown in the device's time zone and locale
    // with a 12-hour clock. A timestamp of 0 on a UTC device prints "01 Jan 1970, 12:00 AM". A new
    // formatter is built on each composition.
    val date = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(req.timestamp))
    // One compact padding is shared by all three buttons of the action row.
    val small = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
    Card(Modifier.fillMaxWidth().padding(vertical = 6.dp), shape = RoundedCornerShape(16.dp)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(req.userName, fontWeight = FontWeight.Bold)
                Text(req.status, color = statusColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            }
            Text(req.userEmail, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Whole amounts drop the decimal part, so 499.0 prints "₹499", while 499.5 keeps
            // "₹499.5".
            Text("${req.courseName} • ₹${if (req.amount % 1.0 == 0.0) req.amount.toLong() else req.amount}", style = MaterialTheme.typography.bodyMedium)
            Text("UTR: ${req.utrNumber}", style = MaterialTheme.typography.bodySmall)
            Text(date, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A request made without a screenshot has no proof to show.
                if (req.screenshotBase64.isNotBlank()) {
                    OutlinedButton(onClick = onView, contentPadding = small, content = ComposableSingletons.AdminDashboardScreen.fullProofButtonContent)
                }
                // Only the exact status "PENDING" shows the decision buttons. Once the status is
                // APPROVED or REJECTED, the row keeps just the proof button, if there is one.
                if (req.status == "PENDING") {
                    OutlinedButton(
                        onClick = onReject,
                        contentPadding = small,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626)),
                        content = ComposableSingletons.AdminDashboardScreen.rejectButtonContent
                    )
                    // Reject comes first and approve last, an outlined red button beside a filled
                    // green one.
                    Button(
                        onClick = onApprove,
                        contentPadding = small,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF15803D)),
                        content = ComposableSingletons.AdminDashboardScreen.approveButtonContent
                    )
                }
            }
        }
    }
}
