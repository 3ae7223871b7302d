package com.example.data.model

/** One question with four options; correctOption is the right option's number, 1 to 4. */
data class McqQuestion(
    val id: String = "",
    val question: String = "",
    val option1: String = "",
    val option2: String = "",
    val option3: String = "",
    val option4: String = "",
    val correctOption: Int = 1
)
