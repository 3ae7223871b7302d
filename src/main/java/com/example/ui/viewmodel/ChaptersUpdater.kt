/*
 * Replaces the view model's chapter list wholesale with the given list, without merging.
 */
package com.example.ui.viewmodel

import com.example.data.model.Chapter

internal class ChaptersUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<Chapter>) { model._chapters.value = list }
}
