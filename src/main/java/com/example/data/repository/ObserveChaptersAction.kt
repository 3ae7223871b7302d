/*
 * Mirrors the remote chapter stream of one course into the local cache, keyed by the constructor's
 * courseId.
 */
package com.example.data.repository

import kotlinx.coroutines.flow.collectLatest

internal class ObserveChaptersAction(
    private val repository: LmsRepository,
    private val courseId: String,
) {
    suspend fun run() {
        // collectLatest cancels a replace still running when a newer list arrives.
        repository.firebaseService.observeChapters(courseId)
            .collectLatest(ReplaceChaptersAction(repository, courseId)::invoke)
    }
}
