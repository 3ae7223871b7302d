/*
 * Rebuilds a fresh user-to-course map from the whole enrollments snapshot on every change and
 * pushes it into the producer's channel, replacing the previous emission.
 */
package com.example.data.remote

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to the complete user enrollments map and emits it as userId -> List<courseId>.
 */
class UserEnrollmentsMapListener(private val scope: ProducerScope<Map<String, List<String>>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val map = mutableMapOf<String, List<String>>()
        for (userChild in snapshot.children) {
            // A child without a key is skipped, not stored.
            val userId = userChild.key ?: continue
            // Only child keys are kept and their values ignored, so {u1: {c1: …, c2: …}} becomes
            // u1 -> [c1, c2].
            val courseIds = userChild.children.mapNotNull { it.key }
            map[userId] = courseIds
        }
        scope.trySend(map)
    }

    override fun onCancelled(error: DatabaseError) {
        Log.e("FirebaseService", "observeAllUserEnrollmentsMap cancelled", error.toException())
        // After logging, cancellation emits an empty map.
        scope.trySend(emptyMap())
    }
}
