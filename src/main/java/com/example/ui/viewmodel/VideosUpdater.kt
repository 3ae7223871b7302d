/*
 * Replaces the view model's video list wholesale with the given list, without merging.
 */
package com.example.ui.viewmodel

import com.example.data.model.Video

internal class VideosUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<Video>) { model._videos.value = list }
}
