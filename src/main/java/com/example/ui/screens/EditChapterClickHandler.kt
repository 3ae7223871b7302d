/*
 * Click callback that only stores its chapter in the editing-chapter state and makes no view model
 * call.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Chapter

internal class EditChapterClickHandler(
    private val chapter: Chapter,
    private val editingChapterState: MutableState<Chapter?>
) : () -> Unit {
    override fun invoke() {
        setEditingChapter(editingChapterState, chapter)
    }
}
