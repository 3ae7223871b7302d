/*
 * Click callback that asks the view model to delete one chapter, named by the course id and the
 * chapter's id.
 */
package com.example.ui.screens

import com.example.data.model.Chapter
import com.example.ui.viewmodel.LmsViewModel

internal class DeleteChapterHandler(
    private val viewModel: LmsViewModel,
    private val courseId: String,
    private val chapter: Chapter
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteChapter(courseId, chapter.id)
    }
}
