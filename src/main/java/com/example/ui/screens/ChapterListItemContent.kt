/*
 * Builds one chapter row of a lazy list from the chapter at index and hands a
 * ChapterExpandableCard its notes, videos and click handlers. The notes and videos states hold
 * content for one selected chapter only, so every other row gets empty lists. Each handler is
 * remembered against the values it captures, so a recomposition with the same inputs reuses it.
 * Expanding a card asks the view model to select that chapter.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.data.model.Chapter
import com.example.data.model.Note
import com.example.data.model.Video
import com.example.data.model.User
import com.example.ui.components.ChapterExpandableCard
import com.example.ui.viewmodel.LmsViewModel

@Composable
internal fun LazyItemScope.ChapterListItemContent(
    items: List<Chapter>,
    isFullAccess: Boolean,
    viewModel: LmsViewModel,
    courseId: String,
    selectedChapterState: State<Chapter?>,
    notesState: State<List<Note>>,
    videosState: State<List<Video>>,
    selectedNoteForViewingState: MutableState<Note?>,
    showPaymentDialogState: MutableState<Boolean>,
    selectedVideoForViewingState: MutableState<Video?>,
    currentUserState: State<User>,
    chapterForNoteAddingState: MutableState<Chapter?>,
    chapterForVideoAddingState: MutableState<Chapter?>,
    editingChapterState: MutableState<Chapter?>,
    index: Int
) {
    // index must come from the same items list the lazy list was built with, because an
    // out-of-range index makes the list lookup throw.
    val chapter = items[index]
    val selectedChapter = selectedChapterState.value
    // Compares by id, so a different Chapter instance with the same id still counts as selected.
    val isSelectedChapter = selectedChapter?.id == chapter.id

    // Only the selected chapter shows the loaded notes and videos
    val chapterNotes = if (isSelectedChapter) notesState.value else emptyList()
    val chapterVideos = if (isSelectedChapter) videosState.value else emptyList()

    // Keyed on the visible notes and the access flag as well, so the handler is rebuilt when
    // either changes and a click never works with an outdated notes list.
    val onNoteClick = remember(viewModel, chapter, chapterNotes, isFullAccess) {
        NoteSelectionHandler(
            viewModel = viewModel,
            chapter = chapter,
            chapterNotes = chapterNotes,
            isFullAccess = isFullAccess,
            selectedNoteForViewingState = selectedNoteForViewingState,
            showPaymentDialogState = showPaymentDialogState
        )
    }
    // Keyed on chapterVideos for the same reason, so switching the selected chapter replaces the
    // handler.
    val onVideoClick = remember(viewModel, chapter, chapterVideos, isFullAccess) {
        VideoSelectionHandler(
            viewModel = viewModel,
            chapter = chapter,
            chapterVideos = chapterVideos,
            isFullAccess = isFullAccess,
            selectedVideoForViewingState = selectedVideoForViewingState,
            showPaymentDialogState = showPaymentDialogState
        )
    }
    // Reading the state value here makes the row recompose when the current user's admin flag
    // changes.
    val isAdmin = currentUserState.value.isAdmin
    // The state holders are not keys; the same MutableState instance must be passed on each
    // recomposition or the handler keeps writing to an old one.
    val onAddNote = remember(viewModel, chapter) {
        AddNoteClickHandler(viewModel, chapter, chapterForNoteAddingState)
    }
    val onAddVideo = remember(viewModel, chapter) {
        AddVideoClickHandler(viewModel, chapter, chapterForVideoAddingState)
    }
    val onEditChapter = remember(chapter) {
        EditChapterClickHandler(chapter, editingChapterState)
    }
    // courseId is a key because the delete handler is built with the course as well as the
    // chapter.
    val onDeleteChapter = remember(viewModel, courseId, chapter) {
        DeleteChapterHandler(viewModel, courseId, chapter)
    }
    val onDeleteNote = remember(viewModel, chapter) {
        DeleteNoteHandler(viewModel, chapter)
    }
    val onDeleteVideo = remember(viewModel, chapter) {
        DeleteVideoHandler(viewModel, chapter)
    }

    // Arguments before onExpand are positional, so their order must match ChapterExpandableCard's
    // parameters; onExpand is a new lambda on each recomposition, unlike the remembered handlers.
    ChapterExpandableCard(
        chapter,
        chapterNotes,
        chapterVideos,
        isFullAccess,
        onNoteClick,
        onVideoClick,
        isAdmin,
        onAddNote,
        onAddVideo,
        onEditChapter,
        onDeleteChapter,
        onDeleteNote,
        onDeleteVideo,
        onExpand = { viewModel.selectChapter(chapter) }
    )
}
