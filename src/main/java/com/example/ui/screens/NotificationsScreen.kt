/*
 * Shows the signed-in user's inbox: it collects the view model's notifications and current user,
 * keeps only those that LmsViewModel.isNotificationForCurrentUser accepts, and lists them as
 * cards. Entering the screen calls markNotificationsRead once. Each card shows the title and body,
 * an optional decoded picture, and the creation time, followed by the sender's name when one is
 * set.
 */
package com.example.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.AppNotification
import com.example.ui.theme.PrimaryNavy
import com.example.ui.viewmodel.LmsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.example.util.decodeBase64Bitmap

/** The user's notifications, newest first; opening the inbox marks them all read. */
@Composable
fun NotificationsScreen(viewModel: LmsViewModel) {
    val notifications by viewModel.notifications.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    // Keyed on user as well as notifications because the filter reads the current uid inside the
    // view model. Without that key, a sign-in after the first composition would keep the old
    // filtered list. user is read here only to serve as that key.
    val mine = remember(notifications, user) {
        notifications.filter(viewModel::isNotificationForCurrentUser)
    }
    // A Unit key runs this once each time the screen enters composition, not on each recomposition
    // and not on each new notification.
    LaunchedEffect(Unit) { viewModel.markNotificationsRead() }

    if (mine.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("No notifications yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return
    }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Keying by id keeps each card's remembered picture with its notification when items are
        // inserted or reordered.
        items(mine, key = { it.id }) { NotificationCard(it) }
    }
}

/**
 * The picture is decoded and converted once per imageBase64 string, then reused across
 * recompositions.
 */
@Composable
private fun NotificationCard(notification: AppNotification) {
    // A picture that does not decode is left out.
    val picture = remember(notification.imageBase64) { decodeBase64Bitmap(notification.imageBase64)?.asImageBitmap() }
    Card(colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp),
        modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(notification.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = PrimaryNavy)
            Spacer(Modifier.height(4.dp))
            Text(notification.body, style = MaterialTheme.typography.bodyMedium)
            picture?.let {
                Spacer(Modifier.height(8.dp))
                // Crop fills the full width and cuts off whatever exceeds the 180 dp height limit.
                // There is no content description, so accessibility services skip the image.
                Image(it, contentDescription = null, contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 180.dp).clip(RoundedCornerShape(12.dp)))
            }
            Spacer(Modifier.height(8.dp))
            // createdAt is read as epoch milliseconds and formatted in the device locale with a
            // 12-hour clock and an AM/PM marker. The sender is appended after a middle dot only
            // when sentByName is not blank.
            Text(
                SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(notification.createdAt)) +
                    if (notification.sentByName.isNotBlank()) " · ${notification.sentByName}" else "",
                style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
