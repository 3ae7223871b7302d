/*
 * Converts between the Note model and its Room row in the notes table, copying each field
 * one-to-one in both directions.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.Note

@Entity(tableName = "notes")
data class NoteEntity(
    @PrimaryKey
    val id: String,
    val chapterId: String,
    val title: String,
    val pdfUrl: String,
    val description: String,
    val order: Int
) {
    /**
     * Arguments are positional, so this relies on Note's parameter order matching these fields,
     * because mismatched String fields would not fail to compile.
     */
    fun toModel(): Note = Note(id, chapterId, title, pdfUrl, description, order)

    companion object {
        fun fromModel(note: Note): NoteEntity = NoteEntity(
            id = note.id,
            chapterId = note.chapterId,
            title = note.title,
            pdfUrl = note.pdfUrl,
            description = note.description,
            order = note.order
        )
    }
}
