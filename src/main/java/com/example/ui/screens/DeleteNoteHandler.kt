/*
 * Callback that receives the tapped note and asks the view model to delete it, using the fixed
 * chapter's id and the note's id.
 */
package com.example.ui.screens

import com.example.data.model.Chapter
import com.example.data.model.Note
import com.example.ui.viewmodel.LmsViewModel

internal class DeleteNoteHandler(
    private val viewModel: LmsViewModel,
    private val chapter: Chapter
) : (Note) -> Unit {
    override fun invoke(note: Note) {
        viewModel.deleteNote(chapter.id, note.id)
    }
}
