package com.example.data.remote

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits the current active device ID and every later change for the given user; emits null once
 * and completes when the uid is blank, no database reference exists or the listener is cancelled.
 */
fun activeDeviceIdFlow(uid: String, service: FirebaseService): Flow<String?> = callbackFlow {
    val ref = service.dbRef
    if (uid.isBlank() || ref == null) {
        trySend(null)
        close()
        return@callbackFlow
    }
    val node = ref.child("users")?.child(uid)?.child("activeDeviceId")
    if (node == null) {
        trySend(null)
        close()
        return@callbackFlow
    }
    val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            trySend(snapshot.getValue(String::class.java))
        }
        override fun onCancelled(error: DatabaseError) {
            Log.e("FirebaseService", "Active device ID listener cancelled", error.toException())
            trySend(null)
            close()
        }
    }
    // Removing the listener in awaitClose stops updates once the collector cancels.
    node.addValueEventListener(listener)
    awaitClose { node.removeEventListener(listener) }
}
