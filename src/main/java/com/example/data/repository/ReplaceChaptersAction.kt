/*
 * Stores a fresh chapter list for one course, converting models to entities before the DAO
 * replace.
 */
package com.example.data.repository

import com.example.data.local.ChapterEntity
import com.example.data.model.Chapter

internal class ReplaceChaptersAction(
    private val repository: LmsRepository,
    private val courseId: String,
) {
    suspend operator fun invoke(items: List<Chapter>) {
        // An empty list is still passed on, since mapping it yields an empty entity list.
        repository.dao.replaceChaptersForCourse(courseId, items.map { ChapterEntity.fromModel(it) })
    }
}
