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
    selectedChapterDelegate: State<Chapter?>,
    notesDelegate: State<List<Note>>,
    videosDelegate: State<List<Video>>,
    selectedNoteForViewingDelegate: MutableState<Note?>,
    showPaymentDialogDelegate: MutableState<Boolean>,
    selectedVideoForViewingDelegate: MutableState<Video?>,
    currentUserDelegate: State<User>,
    chapterForNoteAddingDelegate: MutableState<Chapter?>,
    chapterForVideoAddingDelegate: MutableState<Chapter?>,
    editingChapterDelegate: MutableState<Chapter?>,
    index: Int
) {
    // Throws if index is outside items; the caller must pass an index from the same list.
    val chapter = items[index]
    val selectedChapter = selectedChapterDelegate.value
    // Matched by id rather than equality, so a changed copy of the selected chapter still counts
    // as selected.
    val isSelectedChapter = selectedChapter?.id == chapter.id

    // Only the selected chapter shows the loaded notes and videos
    val chapterNotes = if (isSelectedChapter) notesDelegate.value else emptyList()
    val chapterVideos = if (isSelectedChapter) videosDelegate.value else emptyList()

    // Keyed on the shown notes, so the handler is rebuilt when the selected chapter's notes load
    // or change instead of acting on a stale list.
    val onNoteClick = remember(viewModel, chapter, chapterNotes, isFullAccess) {
        NoteSelectionHandler(
            viewModel = viewModel,
            chapter = chapter,
            chapterNotes = chapterNotes,
            isFullAccess = isFullAccess,
            selectedNoteForViewingState = selectedNoteForViewingDelegate,
            showPaymentDialogState = showPaymentDialogDelegate
        )
    }
    val onVideoClick = remember(viewModel, chapter, chapterVideos, isFullAccess) {
        VideoSelectionHandler(
            viewModel = viewModel,
            chapter = chapter,
            chapterVideos = chapterVideos,
            isFullAccess = isFullAccess,
            selectedVideoForViewingState = selectedVideoForViewingDelegate,
            showPaymentDialogState = showPaymentDialogDelegate
        )
    }
    val isAdmin = currentUserDelegate.value.isAdmin
    // The delegates are not keys; the same MutableState instance must be passed on each
    // recomposition or the handler keeps writing to an old one.
    val onAddNote = remember(viewModel, chapter) {
        AddNoteClickHandler(viewModel, chapter, chapterForNoteAddingDelegate)
    }
    val onAddVideo = remember(viewModel, chapter) {
        AddVideoClickHandler(viewModel, chapter, chapterForVideoAddingDelegate)
    }
    val onEditChapter = remember(chapter) {
        EditChapterClickHandler(chapter, editingChapterDelegate)
    }
    // Rebuilt when courseId changes, since the action captures it.
    val onClick = remember(viewModel, courseId, chapter) {
        DeleteChapterHandler(viewModel, courseId, chapter)
    }
    val onSelect = remember(viewModel, chapter) {
        DeleteNoteHandler(viewModel, chapter)
    }
    val onDelete = remember(viewModel, chapter) {
        DeleteVideoHandler(viewModel, chapter)
    }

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
        onClick,
        onSelect,
        onDelete,
        onExpand = { viewModel.selectChapter(chapter) }
    )
}
