/*
 * Mirrors a chapter's remote notes into the local database.
 */
package com.example.data.repository

import com.example.data.local.NoteEntity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun LmsRepository.collectNotes(chapterId: String) {
    // collectLatest cancels an unfinished write when newer notes arrive.
    firebaseService.observeNotes(chapterId).collectLatest { notes ->
        dao.replaceNotesForChapter(chapterId, notes.map { NoteEntity.fromModel(it) })
    }
}
