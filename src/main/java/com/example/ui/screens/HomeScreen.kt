/*
 * Builds the home tab from the view model's user, banner, course and enrollment flows. The result
 * is a LazyColumn whose items are a greeting, an optional horizontal row of enabled banners, a
 * heading and a horizontal row of course cards. Courses pass through the same visibleTo filter as
 * the courses tab. Both rows share one openCourse adapter that turns a Course into the id that
 * onOpenCourse expects. A course card can set buyingCourse, which shows PaymentDialog until its
 * dismissal clears it.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.Course
import com.example.ui.components.PaymentDialog
import com.example.ui.theme.PrimaryNavy
import com.example.ui.viewmodel.LmsViewModel

/** A greeting, the enabled banners and the courses; a banner or a course card opens its course. */
@Composable
fun HomeScreen(viewModel: LmsViewModel, onOpenCourse: (String) -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val banners by viewModel.banners.collectAsState()
    val allCourses by viewModel.courses.collectAsState()
    val courses = allCourses.visibleTo(user)
    val enrolledCourseIds by viewModel.userEnrolledCourseIds.collectAsState()
    val enrollmentRequests by viewModel.userEnrollmentRequests.collectAsState()
    val buyingCourse = remember { mutableStateOf<Course?>(null) }
    val openCourse: (Course) -> Unit = { onOpenCourse(it.id) }
    // Banners are filtered on isEnabled on each recomposition, so disabled ones never reach the
    // row.
    val enabledBanners = banners.filter { it.isEnabled }

    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item {
            Column {
                Text("Hello, ${user.name}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = PrimaryNavy)
                Text("What will you learn today?", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // With no enabled banner, the whole row item is left out, so no extra 16.dp gap appears
        // above the heading.
        if (enabledBanners.isNotEmpty()) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each banner card gets the visible course list along with openCourse. Banner
                    // ids serve as keys and must be unique within this row.
                    items(enabledBanners, key = { it.id }) { HomeBannerItemContent(it, courses, openCourse) }
                }
            }
        }
        item { Text("Explore Courses", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = PrimaryNavy) }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(courses, key = { it.id }) {
                    HomeCourseItemContent(it, openCourse, user, enrolledCourseIds, enrollmentRequests, buyingCourse)
                }
            }
        }
    }

    buyingCourse.value?.let { PaymentDialog(it, viewModel, onDismiss = { buyingCourse.value = null }) }
}
