package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.EnrollmentRequest
import com.example.ui.viewmodel.LmsViewModel

/**
 * Approves this request, which enrolls its student in the course.
 */
internal class ApproveEnrollmentRequestAction(
    private val viewModel: LmsViewModel,
    private val req: EnrollmentRequest
) : () -> Unit {
    /**
     * Acts on the request captured when this action was built.
     */
    override fun invoke() {
        viewModel.approveEnrollmentRequest(req)
    }
}

/**
 * Rejects this request.
 */
internal class RejectEnrollmentRequestAction(
    private val viewModel: LmsViewModel,
    private val req: EnrollmentRequest
) : () -> Unit {
    /**
     * Acts on the request captured when this action was built.
     */
    override fun invoke() {
        viewModel.rejectEnrollmentRequest(req)
    }
}

/**
 * Opens this request's payment screenshot, by putting it into the shared viewing state.
 */
internal class ScreenshotViewAction(
    private val req: EnrollmentRequest,
    private val viewingScreenshotBase64: MutableState<String?>
) : () -> Unit {
    /**
     * Setting the state is all this does. The admin card offers this action only when the
     * screenshot is not blank.
     */
    override fun invoke() {
        viewingScreenshotBase64.value = req.screenshotBase64
    }
}
