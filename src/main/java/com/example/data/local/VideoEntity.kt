/*
 * Converts between the Video model and its Room row in the videos table, copying every field
 * unchanged in both directions.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.Video

@Entity(tableName = "videos")
data class VideoEntity(
    @PrimaryKey
    val id: String,
    val chapterId: String,
    val title: String,
    val youtubeUrl: String,
    val duration: String,
    val description: String,
    val order: Int
) {
    /**
     * Positional arguments here depend on Video's constructor order, because a swap among its five
     * String fields would still compile.
     */
    fun toModel(): Video = Video(id, chapterId, title, youtubeUrl, duration, description, order)

    companion object {
        // Named arguments keep this direction correct even if VideoEntity's field order changes.
        fun fromModel(video: Video): VideoEntity = VideoEntity(
            id = video.id,
            chapterId = video.chapterId,
            title = video.title,
            youtubeUrl = video.youtubeUrl,
            duration = video.duration,
            description = video.description,
            order = video.order
        )
    }
}
