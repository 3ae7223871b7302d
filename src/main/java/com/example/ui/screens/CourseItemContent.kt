/*
 * Renders one course row of a lazy list: it derives purchase and request flags for the course at
 * the given index and passes them to CourseCard. Purchase and edit clicks only store the course in
 * the caller's state holders, while enrollment requests go straight to the view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.data.model.Course
import com.example.data.model.EnrollmentRequest
import com.example.data.model.User
import com.example.ui.components.CourseCard
import com.example.ui.viewmodel.LmsViewModel

@Composable
internal fun LazyItemScope.CourseItemContent(
    items: List<Course>,
    onCourseClick: (Course) -> Unit,
    viewModel: LmsViewModel,
    currentUser: User,
    enrolledCourseIds: Set<String>,
    enrollmentRequests: List<EnrollmentRequest>,
    buyingCourse: MutableState<Course?>,
    editingCourse: MutableState<Course?>,
    index: Int,
) {
    // The index must lie within items, or this throws IndexOutOfBoundsException.
    val course = items[index]
    // Only paid courses can count as purchased. Free courses stay false even when enrolled, while
    // admins count as owning every paid course.
    val isPurchased = course.isPaid && (currentUser.isAdmin || enrolledCourseIds.contains(course.id))
    // The status match is exact and case-sensitive. A course with both a pending and a rejected
    // request sets both flags.
    val isPending = enrollmentRequests.any { it.courseId == course.id && it.status == "PENDING" }
    val isRejected = enrollmentRequests.any { it.courseId == course.id && it.status == "REJECTED" }
    CourseCard(
        course = course,
        onClick = { onCourseClick(course) },
        isAdmin = currentUser.isAdmin,
        isPurchased = isPurchased,
        isPending = isPending,
        isRejected = isRejected,
        onPurchaseClick = { buyingCourse.value = course },
        onEditClick = { editingCourse.value = course },
        onRequestEnrollment = { 
            viewModel.requestEnrollment(course.id) 
        }
    )
}
