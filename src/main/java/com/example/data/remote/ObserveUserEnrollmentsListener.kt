/*
 * Reports only the keys of a Firebase node's direct children as a list of strings to a coroutine
 * producer, ignoring the child values. On cancellation it sends an empty list and leaves the
 * channel open.
 */
package com.example.data.remote

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class ObserveUserEnrollmentsListener(
    private val scope: ProducerScope<List<String>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val list = mutableListOf<String>()
        for (c in snapshot.children) {
            c.key?.let { list.add(it) }
        }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(emptyList())
    }
}
