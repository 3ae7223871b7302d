/*
 * Links a user to a course; enrolledAt defaults to the time of construction, in epoch
 * milliseconds.
 */
package com.example.data.model

data class UserEnrollment(
    val id: String = "",
    val userId: String = "",
    val courseId: String = "",
    val enrolledAt: Long = System.currentTimeMillis()
)
