/*
 * Mirrors a course's remote MCQ tests into the local database.
 */
package com.example.data.repository

import com.example.data.local.McqTestEntity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun LmsRepository.collectMcqTests(courseId: String) {
    // collectLatest cancels an unfinished write when a newer list arrives.
    firebaseService.observeMcqTests(courseId).collectLatest { tests ->
        dao.replaceMcqTestsForCourse(courseId, tests.map { McqTestEntity.fromModel(it) })
    }
}
