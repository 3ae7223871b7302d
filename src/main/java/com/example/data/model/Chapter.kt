package com.example.data.model

/** A chapter inside a Course. */
data class Chapter(
    val id: String = "",
    val courseId: String = "",
    val title: String = "",
    val description: String = "",
    val order: Int = 1,
    val notesCount: Int = 0,
    val videosCount: Int = 0
)
