package com.example.data.model

/**
 * Every field has a default, so the class has a no-argument constructor; a free course has isPaid
 * false and price 0.0.
 */
data class Course(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val image: String = "",
    val courseColor: String = "#1E3A8A",
    val courseIcon: String = "computer",
    val visibility: String = "public",
    val chaptersCount: Int = 0,
    val isPaid: Boolean = false,
    val price: Double = 0.0,
    val upiId: String = "payee@upi"
)
