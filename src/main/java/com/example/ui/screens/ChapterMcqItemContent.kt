/*
 * Renders one MCQ test row of a lazy list as a full-width, rounded surface card with vertical
 * spacing. The card only supplies the container and the content comes from
 * ChapterScreenCardContent, which receives the test with the access flag and the shared state
 * holders.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

import com.example.data.model.McqTest
import com.example.data.model.User
import com.example.ui.viewmodel.LmsViewModel

@Composable
internal fun LazyItemScope.McqTestItemContent(
    items: List<McqTest>,
    isFullAccess: Boolean,
    viewModel: LmsViewModel,
    courseId: String,
    mcqTestsState: State<List<McqTest>>,
    activeMcqTestState: MutableState<McqTest?>,
    showPaymentDialogState: MutableState<Boolean>,
    currentUserState: State<User>,
    index: Int
) {
    // An index outside items makes this lookup throw before any card is drawn.
    val test = items[index]
    // ChapterScreenCardContent returns a function of the card's content scope, and that function
    // is called at once with this, so its content is laid out inside the Card's column.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The card only draws the container; what a test shows and what a tap does are decided by
        // ChapterScreenCardContent from access and user state.
        ChapterScreenCardContent(
            test,
            isFullAccess,
            viewModel,
            courseId,
            mcqTestsState,
            activeMcqTestState,
            showPaymentDialogState,
            currentUserState
        )(this)
    }
}
