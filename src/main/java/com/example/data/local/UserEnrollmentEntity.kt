/*
 * Converts between the UserEnrollment model and its Room row in user_enrollments, copying all four
 * fields unchanged both ways.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.UserEnrollment

@Entity(tableName = "user_enrollments")
data class UserEnrollmentEntity(
    @PrimaryKey
    val id: String,
    val userId: String,
    val courseId: String,
    val enrolledAt: Long
) {
    /**
     * Positional arguments depend on UserEnrollment declaring id, userId and courseId in this
     * order, since swapped Strings would still compile.
     */
    fun toModel(): UserEnrollment = UserEnrollment(id, userId, courseId, enrolledAt)

    companion object {
        fun fromModel(e: UserEnrollment): UserEnrollmentEntity = UserEnrollmentEntity(
            id = e.id,
            userId = e.userId,
            courseId = e.courseId,
            enrolledAt = e.enrolledAt
        )
    }
}
