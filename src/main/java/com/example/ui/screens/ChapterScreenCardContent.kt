/*
 * Draws one MCQ test card row inside a column: an icon, the test title, a line with its number and
 * question count, a start button and, for admin users, a delete button. Whether the test is locked
 * comes from the full-access flag and the test's position in the current test list. That flag sets
 * both the button color and the click handler. Handlers are remembered and rebuilt only when their
 * keys change.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.McqTest
import com.example.data.model.User
import com.example.ui.viewmodel.LmsViewModel

/**
 * The list, user and dialog values are read through their State holders inside invoke, so the card
 * uses their latest values each time it composes.
 */
internal class ChapterScreenCardContent(
    private val test: McqTest,
    private val isFullAccess: Boolean,
    private val viewModel: LmsViewModel,
    private val courseId: String,
    private val mcqTestsState: State<List<McqTest>>,
    private val activeMcqTestState: MutableState<McqTest?>,
    private val showPaymentDialogState: MutableState<Boolean>,
    private val currentUserState: State<User>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        val currentUser = currentUserState.value
        // indexOf compares by equality, so a test equal to an earlier entry gets that entry's
        // index. A test absent from the list gets -1 and so stays unlocked. Example: with indices
        // 0, 1 and 2 and no full access, tests 1 and 2 are locked.
        val testIndex = mcqTestsState.value.indexOf(test)
        // Without full access only the first test of the list is open.
        val isLocked = !isFullAccess && testIndex >= 1

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the icon and text the width the buttons leave, which keeps the
            // buttons at the right edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tile is tinted with the unlocked button color at 15% alpha.
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFF7C3AED).copy(alpha = 0.15f),
                    modifier = Modifier.size(48.dp),
                    content = ComposableSingletonsChapterScreen.mcqTestIcon
                )
                Spacer(Modifier.width(14.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(test.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = "Test #${test.testNumber} • ${test.questions.size} Questions",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Keyed on isLocked and test, so a change in lock state produces a new handler
                // rather than keeping an old one.
                val onClick: () -> Unit = remember(isLocked, test) {
                    McqTestClickHandler(isLocked, test, activeMcqTestState, showPaymentDialogState)
                }

                // A gray container marks a locked test, but the button stays clickable and the
                // handler is given isLocked.
                Button(
                    onClick = onClick,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isLocked) Color.Gray else Color(0xFF7C3AED)
                    )
                ) {
                    with(McqTestButtonContent(isLocked)) { Content() }
                }

                if (currentUser.isAdmin) {
                    Spacer(Modifier.width(6.dp))
                    // Built only while the user is an admin, and its keys keep the delete target
                    // matched to the current test and course.
                    val adminAction: () -> Unit = remember(viewModel, courseId, test) {
                        DeleteMcqTestHandler(viewModel, courseId, test)
                    }
                    IconButton(onClick = adminAction, content = ComposableSingletonsChapterScreen.deleteTestIcon)
                }
            }
        }
    }
}
