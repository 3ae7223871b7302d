/*
 * Streams one chapter's videos from Firebase into a coroutine producer channel. When the snapshot
 * yields no videos or the listener is cancelled, it sends that chapter's bundled
 * InitialData.sampleVideos instead.
 */
package com.example.data.remote

import com.example.data.model.Video
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class ObserveVideosListener(
    private val scope: ProducerScope<List<Video>>,
    private val chapterId: String
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val list = snapshot.children.mapNotNull { it.getValue(Video::class.java) }
        // An empty node and a missing node both land here. For ch_py_1 the fallback sends its two
        // sample videos, while a chapter id with no sample entry sends an empty list.
        if (list.isEmpty()) {
            scope.trySend(InitialData.sampleVideos[chapterId] ?: emptyList())
        } else {
            scope.trySend(list)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(InitialData.sampleVideos[chapterId] ?: emptyList())
    }
}
