/*
 * Decodes every child of the tests snapshot into a list and pushes it into the producer's channel
 * each time the data changes.
 */
package com.example.data.remote

import com.example.data.model.McqTest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to MCQ tests from the Realtime Database.
 */
class McqTestsListener(private val scope: ProducerScope<List<McqTest>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Entries that fail to decode to McqTest are silently skipped.
        val list = snapshot.children.mapNotNull { it.getValue(McqTest::class.java) }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancelled read emits an empty list and no error.
        scope.trySend(emptyList())
    }
}
