package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Shared stateless composable lambdas used by the MCQ test cards of the chapter screen.
internal object ComposableSingletonsChapterScreen {

    /**
     * The test card's icon, centred in the tinted square Surface that ChapterScreenCardContent
     * gives it; the title beside it names the test, so the icon has no description.
     */
    internal val mcqTestIcon: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The Box fills the Surface so Center has the whole square to centre in. The tint is
            // fixed and does not follow the colour scheme, unlike the delete icon's error colour.
            Icon(Icons.Default.Quiz, contentDescription = null, tint = Color(0xFF7C3AED))
        }
    }

    /**
     * The admin's delete button content; the error colour marks it as destructive.
     */
    internal val deleteTestIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete Test",
            tint = MaterialTheme.colorScheme.error
        )
    }
}
