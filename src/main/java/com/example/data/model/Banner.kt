package com.example.data.model

import com.google.firebase.database.PropertyName

/**
 * The getter annotation keeps the stored key as "isEnabled" rather than a bean-style "enabled";
 * banners default to enabled with tag ANNOUNCEMENT.
 */
data class Banner(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val tag: String = "ANNOUNCEMENT",
    // Optional: a URL to open or a course ID to navigate to
    val actionUrlOrCourseId: String = "",
    @get:PropertyName("isEnabled")
    val isEnabled: Boolean = true
)
