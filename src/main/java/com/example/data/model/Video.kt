/*
 * A video entry in a chapter with a YouTube link; duration is a plain string that defaults to
 * "10:00".
 */
package com.example.data.model

data class Video(
    val id: String = "",
    val chapterId: String = "",
    val title: String = "",
    val youtubeUrl: String = "",
    val duration: String = "10:00",
    val description: String = "",
    val order: Int = 1
)
