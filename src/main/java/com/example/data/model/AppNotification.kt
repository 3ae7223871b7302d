/*
 * Holds a notification's text, encoded image, audience and sender; defaults allow construction
 * without arguments.
 */
package com.example.data.model

data class AppNotification(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    // Base64-encoded image
    val imageBase64: String = "",
    val audience: String = "ALL",
    val createdAt: Long = System.currentTimeMillis(),
    val sentByName: String = ""
)
