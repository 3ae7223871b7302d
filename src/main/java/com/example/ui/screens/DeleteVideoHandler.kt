/*
 * Callback that receives the tapped video and asks the view model to delete it, using the fixed
 * chapter's id and the video's id.
 */
package com.example.ui.screens

import com.example.data.model.Chapter
import com.example.data.model.Video
import com.example.ui.viewmodel.LmsViewModel

internal class DeleteVideoHandler(
    private val viewModel: LmsViewModel,
    private val chapter: Chapter
) : (Video) -> Unit {
    override fun invoke(video: Video) {
        viewModel.deleteVideo(chapter.id, video.id)
    }
}
