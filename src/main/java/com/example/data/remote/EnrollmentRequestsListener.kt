/*
 * Turns each enrollment-request snapshot into a decoded list and hands it to the producer's
 * channel without suspending.
 */
package com.example.data.remote

import com.example.data.model.EnrollmentRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to enrollment requests and emits them sorted descending by timestamp.
 */
class EnrollmentRequestsListener(private val scope: ProducerScope<List<EnrollmentRequest>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Sorting runs after null entries are dropped; timestamps 5, 9, 2 come out as 9, 5, 2,
        // newest first.
        val list = snapshot.children.mapNotNull { it.getValue(EnrollmentRequest::class.java) }
            .sortedByDescending { it.timestamp }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        // Collectors get an empty list on cancellation, so a failed read looks the same as having
        // no requests.
        scope.trySend(emptyList())
    }
}
