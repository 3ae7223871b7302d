/*
 * Holds chapters as rows of the Room table chapters, each tagged with the id of its course, and
 * copies them to and from the Chapter model with every field carried over unchanged.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.Chapter

/**
 * The primary key is id alone, so a chapter id must be unique across all courses, not only within
 * one.
 */
@Entity(tableName = "chapters")
data class ChapterEntity(
    @PrimaryKey
    val id: String,
    val courseId: String,
    val title: String,
    val description: String,
    val order: Int,
    val notesCount: Int,
    val videosCount: Int
) {
    fun toModel() = Chapter(
        id = id,
        courseId = courseId,
        title = title,
        description = description,
        order = order,
        notesCount = notesCount,
        videosCount = videosCount
    )

    companion object {
        fun fromModel(chapter: Chapter) = ChapterEntity(
            id = chapter.id,
            courseId = chapter.courseId,
            title = chapter.title,
            description = chapter.description,
            order = chapter.order,
            notesCount = chapter.notesCount,
            videosCount = chapter.videosCount
        )
    }
}
