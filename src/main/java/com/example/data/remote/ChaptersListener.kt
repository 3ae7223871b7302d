package com.example.data.remote

import com.example.data.model.Chapter
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to chapters for a given course.
 * Emits sample chapters if the database query is empty or fails.
 */
class ChaptersListener(
    private val scope: ProducerScope<List<Chapter>>,
    private val courseId: String
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val list = snapshot.children.mapNotNull { it.getValue(Chapter::class.java) }
        // An empty result, whether no children or none mappable, falls back to sample chapters for
        // this course.
        if (list.isEmpty()) {
            // With no sample entry for the courseId, an empty list is emitted.
            scope.trySend(InitialData.sampleChapters[courseId] ?: emptyList())
        } else {
            scope.trySend(list)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // Cancellation uses the same sample fallback as an empty result.
        scope.trySend(InitialData.sampleChapters[courseId] ?: emptyList())
    }
}
