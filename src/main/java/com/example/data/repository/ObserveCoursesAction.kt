/*
 * Mirrors the remote course stream into the local cache; run returns only once that stream
 * completes.
 */
package com.example.data.repository

import kotlinx.coroutines.flow.collectLatest

internal class ObserveCoursesAction(private val repository: LmsRepository) {
    suspend fun run() {
        repository.firebaseService.observeCourses().collectLatest(ReplaceCoursesAction(repository)::invoke)
    }
}
