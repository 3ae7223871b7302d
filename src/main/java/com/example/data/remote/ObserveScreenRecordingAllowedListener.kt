/*
 * Feeds a single Boolean node from Firebase into a coroutine producer channel, sending every
 * change as it arrives.
 */
package com.example.data.remote

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class ObserveScreenRecordingAllowedListener(
    private val scope: ProducerScope<Boolean>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A null value, as for a missing node, is sent as false rather than skipped.
        scope.trySend(snapshot.getValue(Boolean::class.java) ?: false)
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("FirebaseService", "observeScreenRecordingAllowed cancelled", error.toException())
        // Cancellation emits false, the same value as a missing node, and ends the flow.
        scope.trySend(false)
        scope.close()
    }
}
