package com.example.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.core.app.NotificationCompat

/** Posts the app's system notifications on one channel, created on first use. */
object NotificationHelper {
    private const val CHANNEL_ID = "lms_notifications"

    fun show(context: Context, id: Int, title: String, body: String, imageBase64: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Announcements", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // A picture that does not decode is left out rather than failing the notification.
        val picture = imageBase64.takeIf { it.isNotBlank() }?.let {
            runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()
                ?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
        builder.setStyle(
            if (picture != null) NotificationCompat.BigPictureStyle().bigPicture(picture)
            else NotificationCompat.BigTextStyle().bigText(body)
        )
        manager.notify(id, builder.build())
    }
}
