/*
 * Callback for a tapped video that selects the chapter, then either opens the video for viewing or
 * shows the payment dialog, depending on access.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Chapter
import com.example.data.model.Video
import com.example.ui.viewmodel.LmsViewModel

internal class VideoSelectionHandler(
    private val viewModel: LmsViewModel,
    private val chapter: Chapter,
    private val chapterVideos: List<Video>,
    private val isFullAccess: Boolean,
    private val selectedVideoForViewingState: MutableState<Video?>,
    private val showPaymentDialogState: MutableState<Boolean>
) : (Video) -> Unit {
    override fun invoke(video: Video) {
        viewModel.selectChapter(chapter)
        // The chapter stays selected even when the dialog is shown; indexOf gives -1 for a video
        // missing from chapterVideos, so without full access index 0 or -1 opens the video and
        // index 1 or more shows the dialog.
        val index = chapterVideos.indexOf(video)
        // Without full access only the first video can be opened
        if (isFullAccess || index < 1) {
            setSelectedVideoForViewing(selectedVideoForViewingState, video)
        } else {
            setShowPaymentDialog(showPaymentDialogState, true)
        }
    }
}
