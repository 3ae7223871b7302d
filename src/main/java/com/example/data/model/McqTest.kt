package com.example.data.model

/** A numbered MCQ test of a course. */
data class McqTest(
    val id: String = "",
    val courseId: String = "",
    val testNumber: Int = 1,
    val title: String = "",
    val questions: List<McqQuestion> = emptyList()
)
