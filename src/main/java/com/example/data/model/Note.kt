/*
 * A chapter's PDF note; all fields have defaults, so it can be built with no arguments.
 */
package com.example.data.model

data class Note(
    val id: String = "",
    val chapterId: String = "",
    val title: String = "",
    val pdfUrl: String = "",
    val description: String = "",
    val order: Int = 1
)
