package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** The app's Room database, file "lms.db": the local cache behind LmsRepository. */
@Database(
    entities = [
        BannerEntity::class, CourseEntity::class, ChapterEntity::class, NoteEntity::class, VideoEntity::class,
        McqTestEntity::class, EnrollmentRequestEntity::class, UserEnrollmentEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun lmsDao(): LmsDao

    companion object {
        fun build(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "lms.db").build()
    }
}
