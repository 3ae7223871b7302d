/*
 * Renders one course card and derives its purchase, pending and rejected flags from the user, the
 * enrolled ids and the enrollment requests. The purchase action only stores the course in the
 * shared buyingCourse state.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.Course
import com.example.data.model.EnrollmentRequest
import com.example.data.model.User
import com.example.ui.components.CourseCard

// A single course card composed inside an items block.
@Composable
fun HomeCourseItemContent(
    course: Course,
    onCourseClick: (Course) -> Unit,
    currentUser: User,
    enrolledCourseIds: Collection<String>,
    enrollmentRequests: List<EnrollmentRequest>,
    buyingCourse: MutableState<Course?>
) {
    // Only paid courses can be marked purchased. Admins count as owning every paid course, and a
    // free course is never flagged.
    val isPurchased = course.isPaid && (currentUser.isAdmin || course.id in enrolledCourseIds)
    // The pending and rejected flags are checked independently, so several requests for the same
    // course can set both at once.
    val isPending = enrollmentRequests.any { it.courseId == course.id && it.status == "PENDING" }
    val isRejected = enrollmentRequests.any { it.courseId == course.id && it.status == "REJECTED" }

    CourseCard(
        course = course,
        onClick = { onCourseClick(course) },
        isPurchased = isPurchased,
        isPending = isPending,
        isRejected = isRejected,
        onPurchaseClick = {
            buyingCourse.value = course
        },
        modifier = Modifier.width(260.dp)
    )
}
