/*
 * Turns each emitted course model into an entity and passes the full list to the DAO replace.
 */
package com.example.data.repository

import com.example.data.local.CourseEntity
import com.example.data.model.Course

internal class ReplaceCoursesAction(private val repository: LmsRepository) {
    suspend operator fun invoke(items: List<Course>) {
        repository.dao.replaceCourses(items.map { CourseEntity.fromModel(it) })
    }
}
