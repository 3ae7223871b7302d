/*
 * Replaces the view model's note list wholesale with the given list, without merging.
 */
package com.example.ui.viewmodel

import com.example.data.model.Note

internal class NotesUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<Note>) { model._notes.value = list }
}
