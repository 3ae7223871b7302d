package com.example.data.remote

import com.example.data.model.Note
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to notes for a given chapter.
 * Emits sample notes if the database query is empty or fails.
 */
class NotesListener(
    private val scope: ProducerScope<List<Note>>,
    private val chapterId: String
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val list = snapshot.children.mapNotNull { it.getValue(Note::class.java) }
        // An empty result falls back to sample notes keyed by chapterId.
        if (list.isEmpty()) {
            // With no sample entry for the chapterId, an empty list is emitted.
            scope.trySend(InitialData.sampleNotes[chapterId] ?: emptyList())
        } else {
            scope.trySend(list)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // Cancellation uses the same sample fallback as an empty result.
        scope.trySend(InitialData.sampleNotes[chapterId] ?: emptyList())
    }
}
