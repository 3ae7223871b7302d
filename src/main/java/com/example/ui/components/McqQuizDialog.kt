package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.model.McqQuestion
import com.example.data.model.McqTest

/**
 * Takes an MCQ test full screen, one question at a time. Submit Test (on the last question) scores
 * the chosen options against each question's correctOption (1-4) and shows which were right.
 */
@Composable
fun McqQuizDialog(test: McqTest, onDismiss: () -> Unit) {
    val questions = test.questions
    var current by remember(test) { mutableIntStateOf(0) }
    // Chosen option number (1-4) by question index.
    val answers = remember(test) { mutableStateMapOf<Int, Int>() }
    var submitted by remember(test) { mutableStateOf(false) }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(test.title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    IconButton(onClick = onDismiss, content = mcqCloseIcon)
                }
                if (questions.isEmpty()) {
                    Text("This test has no questions yet.")
                } else if (submitted) {
                    val score = questions.indices.count { answers[it] == questions[it].correctOption }
                    Text("Score: $score / ${questions.size}", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                    Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        questions.forEachIndexed { i, q ->
                            val right = answers[i] == q.correctOption
                            Text("${i + 1}. ${q.question}", fontWeight = FontWeight.SemiBold)
                            Text(
                                (if (right) "✓ " else "✗ ") + "Answer: " + q.options()[(q.correctOption - 1).coerceIn(0, 3)],
                                color = if (right) Color(0xFF15803D) else MaterialTheme.colorScheme.error
                            )
                        }
                    }
                    Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth(), content = doneButtonText)
                } else {
                    val q = questions[current]
                    Text("Question ${current + 1} of ${questions.size}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(q.question, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                        q.options().forEachIndexed { i, option ->
                            val selected = answers[current] == i + 1
                            Row(
                                Modifier.fillMaxWidth()
                                    .selectable(selected, role = Role.RadioButton) { answers[current] = i + 1 }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(selected = selected, onClick = null)
                                Text(option, Modifier.padding(start = 12.dp))
                            }
                        }
                    }
                    Row(Modifier.fillMaxWidth()) {
                        OutlinedButton(onClick = { current-- }, enabled = current > 0, content = previousButtonText)
                        Spacer(Modifier.weight(1f))
                        if (current < questions.lastIndex) {
                            Button(onClick = { current++ }, content = nextButtonText)
                        } else {
                            Button(onClick = { submitted = true }, content = submitTestButtonContent)
                        }
                    }
                }
            }
        }
    }
}

/** The four options in order; option n is correctOption n. */
private fun McqQuestion.options() = listOf(option1, option2, option3, option4)
