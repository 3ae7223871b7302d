/*
 * Adapts a Realtime Database value listener to a coroutine producer, pushing each decoded update
 * snapshot into the channel of the ProducerScope passed in.
 */
package com.example.data.remote

import android.util.Log
import com.example.data.model.AppUpdateInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to app update metadata from the Realtime Database.
 */
class AppUpdateListener(private val scope: ProducerScope<AppUpdateInfo?>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // getValue gives null when the node holds no data, so collectors receive null both for
        // missing update info and after cancellation.
        scope.trySend(snapshot.getValue(AppUpdateInfo::class.java))
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("FirebaseService", "observeAppUpdate cancelled", error.toException())
        scope.trySend(null)
    }
}
