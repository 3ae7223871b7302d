/*
 * Copies each banner list that the remote stream emits into the local cache, suspending until the
 * stream ends.
 */
package com.example.data.repository

import kotlinx.coroutines.flow.collectLatest

internal class ObserveBannersAction(private val repository: LmsRepository) {
    suspend fun run() {
        repository.firebaseService.observeBanners().collectLatest(ReplaceBannersAction(repository)::invoke)
    }
}
