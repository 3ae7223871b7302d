package com.example.data.remote

import com.example.data.model.AppNotification
import kotlin.comparisons.compareValues

/**
 * Compares App Notifications descending by their createdAt time.
 */
class AppNotificationComparator : Comparator<AppNotification> {
    override fun compare(a: AppNotification, b: AppNotification): Int {
        // Arguments are swapped to sort newest first; compareValues orders null before non-null
        // values.
        return compareValues(b.createdAt, a.createdAt)
    }
}
