/*
 * Maps enrollment requests to Room rows in the enrollment_requests table, keyed by id; toModel and
 * fromModel copy the same eleven fields unchanged between row and model.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.EnrollmentRequest

@Entity(tableName = "enrollment_requests")
data class EnrollmentRequestEntity(
    @PrimaryKey
    val id: String,
    val userId: String,
    val userName: String,
    val userEmail: String,
    val courseId: String,
    val courseName: String,
    val amount: Double,
    val utrNumber: String,
    val screenshotBase64: String,
    val status: String,
    val timestamp: Long
) {
    fun toModel() = EnrollmentRequest(
        id = id,
        userId = userId,
        userName = userName,
        userEmail = userEmail,
        courseId = courseId,
        courseName = courseName,
        amount = amount,
        utrNumber = utrNumber,
        screenshotBase64 = screenshotBase64,
        status = status,
        timestamp = timestamp
    )

    companion object {
        // Passes fields by position, so they must follow the constructor order; most are Strings,
        // so a reorder would compile yet swap values.
        fun fromModel(r: EnrollmentRequest) = EnrollmentRequestEntity(
            r.id, r.userId, r.userName, r.userEmail, r.courseId, r.courseName,
            r.amount, r.utrNumber, r.screenshotBase64, r.status, r.timestamp
        )
    }
}
