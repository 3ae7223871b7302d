/*
 * Searches as the user types: every edit stores the query locally and calls LmsViewModel.search,
 * whose results arrive through searchResults and fill a lazy list of cards. A card whose result
 * carries a courseId opens that course directly. Otherwise the course is looked up from the local
 * chapter cache in a coroutine. The query survives configuration changes through rememberSaveable,
 * while the results live in the view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.model.SearchResult
import com.example.data.model.SearchResultType
import com.example.ui.theme.AccentTeal
import com.example.ui.theme.PrimaryBlue
import com.example.ui.viewmodel.LmsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Searches courses, chapters, notes and videos as the user types; a result opens its course. */
@Composable
fun SearchScreen(viewModel: LmsViewModel, onOpenCourse: (String) -> Unit) {
    var query by rememberSaveable { mutableStateOf("") }
    val results by viewModel.searchResults.collectAsState()
    val scope = rememberCoroutineScope()
    val open: (SearchResult) -> Unit = { result ->
        if (result.courseId.isNotBlank()) onOpenCourse(result.courseId)
        // Notes and videos name only their chapter: its course is the one whose cached chapters hold it.
        // Navigation must run on the main thread, wherever the cache query resumes.
        else scope.launch(Dispatchers.Main) {
            // Reads the course list as it is at click time and queries each course's chapters in
            // order, stopping at the first match. With N courses and no match, that is N queries
            // and no navigation. first() takes the current emission of each chapters flow and
            // stops collecting.
            viewModel.courses.value.firstOrNull { course ->
                viewModel.repository.dao.getChaptersForCourse(course.id).first().any { it.id == result.chapterId }
            }?.let { onOpenCourse(it.id) }
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // Each keystroke starts a new search and the view model cancels the previous one. The old
        // results stay on screen until the new ones are assigned.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it; viewModel.search(it) },
            label = { Text("Search courses, chapters, notes...") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Shown only for a non-blank query with no results, so an empty field shows no message.
        // Because results lag the query, the message can appear briefly while a search is still
        // running.
        if (query.isNotBlank() && results.isEmpty()) {
            Text("No results for \"$query\"", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(top = 24.dp))
        }
        LazyColumn(contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys join type and id, so a course and a chapter that share an id still get distinct
            // keys; LazyColumn rejects duplicate keys.
            items(results, key = { "${it.type}_${it.id}" }) { result ->
                Card(onClick = { open(result) }, modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            when (result.type) {
                                SearchResultType.COURSE -> Icons.Filled.School
                                SearchResultType.CHAPTER -> Icons.AutoMirrored.Filled.MenuBook
                                SearchResultType.NOTE -> Icons.Filled.Description
                                SearchResultType.VIDEO -> Icons.Filled.PlayCircle
                            },
                            contentDescription = null, tint = PrimaryBlue
                        )
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) gives the texts the width left after the icon and the type
                        // label. Long titles therefore wrap to two lines and ellipsize instead of
                        // pushing the label off the card.
                        Column(Modifier.weight(1f)) {
                            Text(result.title, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            Text(result.subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                                maxLines = 2, overflow = TextOverflow.Ellipsis)
                        }
                        Spacer(Modifier.width(8.dp))
                        // Shows the enum constant's name as is, for example VIDEO.
                        Text(result.type.name, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = AccentTeal)
                    }
                }
            }
        }
    }
}
