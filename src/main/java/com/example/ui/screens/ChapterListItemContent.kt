package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.data.model.Chapter
import com.example.data.model.ChapterNote
import com.example.data.model.ChapterVideo
import com.example.data.model.User
import com.example.ui.components.ChapterExpandableCard
import com.example.ui.viewmodel.LmsViewModel

@Composable
private fun LazyItemScope.ChapterListItemContent(
    items: List<Chapter>,
    isFullAccess: Boolean,
    viewModel: LmsViewModel,
    courseId: String,
    selectedChapterDelegate: State<Chapter?>,
    notesDelegate: State<List<ChapterNote>>,
    videosDelegate: State<List<ChapterVideo>>,
    selectedNoteForViewingDelegate: MutableState<ChapterNote?>,
    showPaymentDialogDelegate: MutableState<Boolean>,
    selectedVideoForViewingDelegate: MutableState<ChapterVideo?>,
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
        NoteClickHandler(
            viewModel = viewModel,
            chapter = chapter,
            currentNotes = chapterNotes,
            isFullAccess = isFullAccess,
            selectedNoteForViewing = selectedNoteForViewingDelegate,
            showPaymentDialog = showPaymentDialogDelegate
        )
    }
    val onVideoClick = remember(viewModel, chapter, chapterVideos, isFullAccess) {
        VideoClickHandler(
            viewModel = viewModel,
            chapter = chapter,
            currentVideos = chapterVideos,
            isFullAccess = isFullAccess,
            selectedVideoForViewing = selectedVideoForViewingDelegate,
            showPaymentDialog = showPaymentDialogDelegate
        )
    }
    val isAdmin = currentUserDelegate.value.isAdmin()
    // The delegates are not keys; the same MutableState instance must be passed on each
    // recomposition or the handler keeps writing to an old one.
    val onAddNote = remember(viewModel, chapter) {
        AddNoteAction(viewModel, chapter, chapterForNoteAddingDelegate)
    }
    val onAddVideo = remember(viewModel, chapter) {
        AddVideoAction(viewModel, chapter, chapterForVideoAddingDelegate)
    }
    val onEditChapter = remember(chapter) {
        EditChapterAction(chapter, editingChapterDelegate)
    }
    // Rebuilt when courseId changes, since the action captures it.
    val onClick = remember(viewModel, courseId, chapter) {
        CourseChapterAction(viewModel, courseId, chapter)
    }
    val onSelect = remember(viewModel, chapter) {
        SelectChapterAction(viewModel, chapter)
    }
    val onDelete = remember(viewModel, chapter) {
        DeleteChapterAction(viewModel, chapter)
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
        onDelete
    )
}
