/*
 * Persists courses as rows of the Room table courses and maps them one to one onto the Course
 * model, including the payment fields isPaid, price and upiId.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.Course

/**
 * The defaults for isPaid, price and upiId apply only when a caller leaves them out. fromModel
 * always passes the model's own values, so these defaults never replace what a Course holds.
 */
@Entity(tableName = "courses")
data class CourseEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val description: String,
    val image: String,
    val courseColor: String,
    val courseIcon: String,
    val visibility: String,
    val chaptersCount: Int,
    val isPaid: Boolean = false,
    val price: Double = 0.0,
    val upiId: String = "payee@upi"
) {
    fun toModel() = Course(
        id = id,
        name = name,
        description = description,
        image = image,
        courseColor = courseColor,
        courseIcon = courseIcon,
        visibility = visibility,
        chaptersCount = chaptersCount,
        isPaid = isPaid,
        price = price,
        upiId = upiId
    )

    companion object {
        fun fromModel(course: Course) = CourseEntity(
            id = course.id,
            name = course.name,
            description = course.description,
            image = course.image,
            courseColor = course.courseColor,
            courseIcon = course.courseIcon,
            visibility = course.visibility,
            chaptersCount = course.chaptersCount,
            isPaid = course.isPaid,
            price = course.price,
            upiId = course.upiId
        )
    }
}
