package com.example.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/** Posts the app's system notifications on one channel, created on first use. */
object NotificationHelper {
    private const val CHANNEL_ID = "lms_notifications"

    fun show(context: Context, id: Int, title: String, body: String, imageBase64: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 on, a notification on a channel that does not exist is not shown; the
        // channel is created once and later calls reuse it by id.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Announcements", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // A picture that does not decode is left out rather than failing the notification.
        val picture = decodeBase64Bitmap(imageBase64)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
        // Without a picture, BigTextStyle lets a long body expand instead of being cut to one
        // line.
        builder.setStyle(
            if (picture != null) NotificationCompat.BigPictureStyle().bigPicture(picture)
            else NotificationCompat.BigTextStyle().bigText(body)
        )
        // Posting again with the same id replaces the earlier notification rather than adding one.
        manager.notify(id, builder.build())
    }
}
