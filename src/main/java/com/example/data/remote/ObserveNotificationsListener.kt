/*
 * Turns each Firebase snapshot of notifications into a list sorted newest first by createdAt and
 * pushes it into a coroutine producer channel. On cancellation it logs the error and pushes an
 * empty list without closing the channel.
 */
package com.example.data.remote

import android.util.Log
import com.example.data.model.AppNotification
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class ObserveNotificationsListener(
    private val scope: ProducerScope<List<AppNotification>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val list = snapshot.children.mapNotNull { it.getValue(AppNotification::class.java) }
        // trySend does not suspend, so if the channel is full or already closed, this list is not
        // delivered.
        scope.trySend(list.sortedByDescending { it.createdAt })
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("FirebaseService", "observeNotifications cancelled", error.toException())
        scope.trySend(emptyList())
    }
}
