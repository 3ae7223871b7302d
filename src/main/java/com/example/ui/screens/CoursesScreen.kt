/*
 * Shows the course list after filtering it with visibleTo, so a student gets only courses whose
 * visibility is exactly "public" while an admin gets every course. Each row is drawn by
 * CourseItemContent, which receives the two dialog states owned here. Setting either state to a
 * course opens PaymentDialog or CourseEditorDialog below the list, and each dialog's onDismiss
 * sets that state back to null. The filter runs again on each recomposition, so a new user or
 * course list reshapes the rows at once.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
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
import com.example.data.model.User
import com.example.ui.components.CourseEditorDialog
import com.example.ui.components.PaymentDialog
import com.example.ui.theme.PrimaryNavy
import com.example.ui.viewmodel.LmsViewModel

/** Every course, one card each; buying opens the payment dialog, an admin's edit the course editor. */
@Composable
fun CoursesScreen(viewModel: LmsViewModel, onOpenCourse: (String) -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val allCourses by viewModel.courses.collectAsState()
    val courses = allCourses.visibleTo(user)
    val enrolledCourseIds by viewModel.userEnrolledCourseIds.collectAsState()
    val enrollmentRequests by viewModel.userEnrollmentRequests.collectAsState()
    // The dialog states live in the screen, not in the rows, so an open dialog stays open when its
    // card scrolls out of the LazyColumn and is disposed.
    val buyingCourse = remember { mutableStateOf<Course?>(null) }
    val editingCourse = remember { mutableStateOf<Course?>(null) }

    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Text("All Courses", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = PrimaryNavy) }
        // Rows are addressed by index into the filtered list. The key provider is given each
        // course's id, and LazyColumn keys must be unique, so two courses sharing an id would fail
        // here.
        items(
            courses.size,
            key = CourseItemsKeyProvider({ it.id }, courses),
            contentType = CourseItemsContentType({ null }, courses)
        ) { index ->
            CourseItemContent(courses, { onOpenCourse(it.id) }, viewModel, user, enrolledCourseIds, enrollmentRequests,
                buyingCourse, editingCourse, index)
        }
    }

    buyingCourse.value?.let { PaymentDialog(it, viewModel, onDismiss = { buyingCourse.value = null }) }
    editingCourse.value?.let { CourseEditorDialog(it, viewModel, onDismiss = { editingCourse.value = null }) }
}

/** Students see only public courses; admins see every course. */
internal fun List<Course>.visibleTo(user: User) = filter { user.isAdmin || it.visibility == "public" }
