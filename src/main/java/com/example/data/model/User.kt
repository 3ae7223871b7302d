/*
 * A user profile whose free-form role string decides isAdmin.
 */
package com.example.data.model

data class User(
    val uid: String = "",
    val name: String = "",
    val email: String = "",
    val role: String = "student", // "student" or "admin"
    val joinedDate: String = "",
    val activeDeviceId: String = ""
) {
    /**
     * The check ignores case, so "Admin" or "ADMIN" also count as admin.
     */
    val isAdmin: Boolean get() = role.lowercase() == "admin"
}
