/*
 * Emits a chapter's stored notes as models on the producer's channel.
 */
package com.example.data.repository

import com.example.data.local.NoteEntity
import com.example.data.model.Note
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<Note>>.sendNotes(
    chapterId: String,
    list: List<NoteEntity>
) {
    // Empty storage falls back to that chapter's sample notes, or an empty list if there are none.
    val mapped = if (list.isEmpty()) {
        InitialData.sampleNotes[chapterId] ?: emptyList()
    } else {
        list.map { it.toModel() }
    }
    send(mapped)
}
