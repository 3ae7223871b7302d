package com.example.ui.viewmodel

import android.app.Application
import com.example.data.model.AppNotification
import com.example.util.NotificationHelper

fun LmsViewModel.setNotifications(list: List<AppNotification>) {
    _notifications.value = list
    // "New since last we checked" → one system notification per item.
    // The "last checked" cutoff is persisted across process restarts.
    // Pushes and unread counts consider only items for the current user.
    val visible = list.filter { isNotificationForCurrentUser(it) }
    if (!notificationPushBaselineSet) {
        // First emission this process. Only persist a baseline if none
        // has been stored yet; otherwise the stored cutoff is kept.
        notificationPushBaselineSet = true
        val stored = prefs.getLong("push_last_seen_ts", -1L)
        if (stored < 0L) {
            // With no visible items the baseline is now, so nothing older is pushed on the next
            // emission.
            val base = visible.maxOfOrNull { it.createdAt } ?: System.currentTimeMillis()
            prefs.edit().putLong("push_last_seen_ts", base).apply()
        }
    } else {
        // Falls back to now if the key is missing, which suppresses pushes rather than flooding.
        val lastSeen = prefs.getLong("push_last_seen_ts", System.currentTimeMillis())
        // Sorted oldest first, so last() is the newest and becomes the next cutoff.
        val fresh = visible.filter { it.createdAt > lastSeen }.sortedBy { it.createdAt }
        if (fresh.isNotEmpty()) {
            fresh.forEach { n ->
                NotificationHelper.show(
                    getApplication<Application>(), n.id.hashCode(), n.title, n.body, n.imageBase64
                )
            }
            // Advance the cutoff to the newest item that was shown.
            prefs.edit().putLong("push_last_seen_ts", fresh.last().createdAt).apply()
        }
    }
    // Unread count since the inbox was last read
    val lastRead = prefs.getLong("inbox_last_read_ts", 0L)
    // Counts against the read time, not the push cutoff; zero default counts every visible item.
    _unreadNotificationCount.value = visible.count { it.createdAt > lastRead }
}
