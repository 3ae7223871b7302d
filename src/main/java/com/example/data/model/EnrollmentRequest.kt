package com.example.data.model

/** A student's request to enroll in a paid course; status is PENDING, APPROVED or REJECTED. */
data class EnrollmentRequest(
    val id: String = "",
    val userId: String = "",
    val userName: String = "",
    val userEmail: String = "",
    val courseId: String = "",
    val courseName: String = "",
    val amount: Double = 0.0,
    val utrNumber: String = "",
    // Base64-encoded payment screenshot
    val screenshotBase64: String = "",
    val status: String = "PENDING",
    val timestamp: Long = System.currentTimeMillis()
)
