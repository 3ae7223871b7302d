/*
 * Seven internal setters, each assigning the given value to the MutableState passed in. The
 * nullable ones take null to clear a selection, and any composable reading that state recomposes
 * after the write.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Chapter
import com.example.data.model.McqTest
import com.example.data.model.Note
import com.example.data.model.Video

// Writes of the chapter screen's state holders, used by the click handlers beside this file.

internal fun setShowPaymentDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setActiveMcqTest(state: MutableState<McqTest?>, value: McqTest?) { state.value = value }

internal fun setSelectedNoteForViewing(state: MutableState<Note?>, value: Note?) { state.value = value }

internal fun setSelectedVideoForViewing(state: MutableState<Video?>, value: Video?) { state.value = value }

internal fun setChapterForNoteAdding(state: MutableState<Chapter?>, value: Chapter?) { state.value = value }

internal fun setChapterForVideoAdding(state: MutableState<Chapter?>, value: Chapter?) { state.value = value }

internal fun setEditingChapter(state: MutableState<Chapter?>, value: Chapter?) { state.value = value }
