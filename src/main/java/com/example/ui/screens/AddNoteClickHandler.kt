/*
 * Click callback that first selects its chapter in the view model and then stores that chapter in
 * the state for the chapter receiving a new note.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Chapter
import com.example.ui.viewmodel.LmsViewModel

internal class AddNoteClickHandler(
    private val viewModel: LmsViewModel,
    private val chapter: Chapter,
    private val chapterForNoteAddingState: MutableState<Chapter?>
) : () -> Unit {
    override fun invoke() {
        viewModel.selectChapter(chapter)
        setChapterForNoteAdding(chapterForNoteAddingState, chapter)
    }
}
