/*
 * Renders one enrollment request from an index-based list as an admin card, and wires the approve,
 * reject and screenshot-view actions for that request. Each action is built inside remember, so
 * recompositions with the same inputs reuse the same action objects instead of allocating new
 * ones.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.data.model.EnrollmentRequest
import com.example.ui.viewmodel.LmsViewModel

internal class EnrollmentItemContent(
    private val items: List<EnrollmentRequest>,
    private val viewModel: LmsViewModel,
    private val viewingScreenshotBase64: MutableState<String?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the bounds of items throws, so the index must come from this same list.
        val req = items[index]
        // Both actions are rebuilt whenever either the view model or the request changes.
        val onApprove = remember(viewModel, req) { ApproveEnrollmentRequestAction(viewModel, req) }
        val onReject = remember(viewModel, req) { RejectEnrollmentRequestAction(viewModel, req) }
        // Keyed only on req; the shared viewingScreenshotBase64 state is captured once per request.
        val onView = remember(req) { ScreenshotViewAction(req, viewingScreenshotBase64) }

        EnrollmentRequestAdminCard(
            req,
            onApprove,
            onReject,
            onView
        )
    }
}
