/*
 * Mirrors one chapter's remote video list into the local store, replacing that chapter's stored
 * videos with each emitted list converted to entities.
 */
package com.example.data.repository

import com.example.data.local.VideoEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private class ObserveVideosLambda(
    private val repository: LmsRepository,
    private val chapterId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With collectLatest, a newer list cancels any still-running handling of an older one.
        repository.firebaseService.observeVideos(chapterId).collectLatest { list ->
            repository.dao.replaceVideosForChapter(chapterId, list.map {
                VideoEntity.fromModel(
                    it
                )
            })
        }
    }
}
