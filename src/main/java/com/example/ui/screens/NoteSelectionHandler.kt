/*
 * Callback for a tapped note that selects the chapter, then either opens the note for viewing or
 * shows the payment dialog, depending on access.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Chapter
import com.example.data.model.Note
import com.example.ui.viewmodel.LmsViewModel

internal class NoteSelectionHandler(
    private val viewModel: LmsViewModel,
    private val chapter: Chapter,
    private val chapterNotes: List<Note>,
    private val isFullAccess: Boolean,
    private val selectedNoteForViewingState: MutableState<Note?>,
    private val showPaymentDialogState: MutableState<Boolean>
) : (Note) -> Unit {
    override fun invoke(note: Note) {
        viewModel.selectChapter(chapter)
        // The chapter stays selected even when the dialog is shown; indexOf gives -1 for a note
        // missing from chapterNotes, so without full access index 0 or -1 opens the note and index
        // 1 or more shows the dialog.
        val index = chapterNotes.indexOf(note)
        // Without full access only the first note can be opened
        if (isFullAccess || index < 1) {
            setSelectedNoteForViewing(selectedNoteForViewingState, note)
        } else {
            setShowPaymentDialog(showPaymentDialogState, true)
        }
    }
}
