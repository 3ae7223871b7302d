package com.example.data.repository

import com.example.data.local.VideoEntity
import com.example.data.model.Video
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

private class VideosProducerLambda(
    private val scope: ProducerScope<List<Video>>,
    private val chapterId: String
) : suspend (List<VideoEntity>) -> Unit {
    override suspend fun invoke(entities: List<VideoEntity>) {
        // An empty local cache falls back to the bundled sample videos for the chapter
        val videos = if (entities.isEmpty()) {
            // A chapter with no bundled samples sends an empty list rather than nothing.
            InitialData.sampleVideos[chapterId] ?: emptyList()
        } else {
            entities.map { it.toModel() }
        }
        // send suspends until the producer's channel has room, so a slow collector holds back the
        // next cache emission.
        scope.send(videos)
    }
}
