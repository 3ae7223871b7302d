package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * The local cache. Lists are Flows that re-emit on every change; inserts replace a row with the
 * same id; replace* swap a whole set (all banners or courses, one course's chapters or tests, one
 * chapter's notes or videos) in one transaction.
 */
@Dao
interface LmsDao {
    @Query("SELECT * FROM banners")
    fun getAllBanners(): Flow<List<BannerEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanner(banner: BannerEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanners(banners: List<BannerEntity>)

    @Query("DELETE FROM banners WHERE id = :id")
    suspend fun deleteBannerById(id: String)

    @Query("DELETE FROM banners")
    suspend fun deleteAllBanners()

    @Transaction
    suspend fun replaceBanners(banners: List<BannerEntity>) {
        deleteAllBanners()
        insertBanners(banners)
    }

    @Query("SELECT * FROM courses")
    fun getAllCourses(): Flow<List<CourseEntity>>

    @Query("SELECT * FROM courses WHERE id = :id")
    suspend fun getCourseById(id: String): CourseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCourse(course: CourseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCourses(courses: List<CourseEntity>)

    @Query("DELETE FROM courses WHERE id = :id")
    suspend fun deleteCourseById(id: String)

    @Query("DELETE FROM courses")
    suspend fun deleteAllCourses()

    @Transaction
    suspend fun replaceCourses(courses: List<CourseEntity>) {
        deleteAllCourses()
        insertCourses(courses)
    }

    @Query("SELECT COUNT(*) FROM chapters WHERE courseId = :courseId")
    suspend fun getChapterCountForCourse(courseId: String): Int

    @Query("UPDATE courses SET chaptersCount = :count WHERE id = :courseId")
    suspend fun updateCourseChapterCount(courseId: String, count: Int)

    /** Courses without cached chapters keep their own count (see LmsRepository.saveCourse). */
    @Query(
        "UPDATE courses SET chaptersCount = (SELECT COUNT(*) FROM chapters WHERE chapters.courseId = courses.id) " +
            "WHERE id IN (SELECT courseId FROM chapters)"
    )
    suspend fun updateAllCourseChapterCounts()

    @Query("SELECT * FROM chapters WHERE courseId = :courseId ORDER BY `order`")
    fun getChaptersForCourse(courseId: String): Flow<List<ChapterEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChapter(chapter: ChapterEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChapters(chapters: List<ChapterEntity>)

    @Query("DELETE FROM chapters WHERE id = :id")
    suspend fun deleteChapterById(id: String)

    @Query("DELETE FROM chapters WHERE courseId = :courseId")
    suspend fun deleteChaptersForCourse(courseId: String)

    @Transaction
    suspend fun replaceChaptersForCourse(courseId: String, chapters: List<ChapterEntity>) {
        deleteChaptersForCourse(courseId)
        insertChapters(chapters)
    }

    @Query("SELECT * FROM notes WHERE chapterId = :chapterId ORDER BY `order`")
    fun getNotesForChapter(chapterId: String): Flow<List<NoteEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNote(note: NoteEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotes(notes: List<NoteEntity>)

    @Query("DELETE FROM notes WHERE id = :id")
    suspend fun deleteNoteById(id: String)

    @Query("DELETE FROM notes WHERE chapterId = :chapterId")
    suspend fun deleteNotesForChapter(chapterId: String)

    @Transaction
    suspend fun replaceNotesForChapter(chapterId: String, notes: List<NoteEntity>) {
        deleteNotesForChapter(chapterId)
        insertNotes(notes)
    }

    @Query("SELECT * FROM videos WHERE chapterId = :chapterId ORDER BY `order`")
    fun getVideosForChapter(chapterId: String): Flow<List<VideoEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(video: VideoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(videos: List<VideoEntity>)

    @Query("DELETE FROM videos WHERE id = :id")
    suspend fun deleteVideoById(id: String)

    @Query("DELETE FROM videos WHERE chapterId = :chapterId")
    suspend fun deleteVideosForChapter(chapterId: String)

    @Transaction
    suspend fun replaceVideosForChapter(chapterId: String, videos: List<VideoEntity>) {
        deleteVideosForChapter(chapterId)
        insertVideos(videos)
    }

    @Query("SELECT * FROM mcq_tests WHERE courseId = :courseId ORDER BY testNumber")
    fun getMcqTestsForCourse(courseId: String): Flow<List<McqTestEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMcqTest(test: McqTestEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMcqTests(tests: List<McqTestEntity>)

    @Query("DELETE FROM mcq_tests WHERE id = :id")
    suspend fun deleteMcqTestById(id: String)

    @Query("DELETE FROM mcq_tests WHERE courseId = :courseId")
    suspend fun deleteMcqTestsForCourse(courseId: String)

    @Transaction
    suspend fun replaceMcqTestsForCourse(courseId: String, tests: List<McqTestEntity>) {
        deleteMcqTestsForCourse(courseId)
        insertMcqTests(tests)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEnrollmentRequest(request: EnrollmentRequestEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserEnrollment(enrollment: UserEnrollmentEntity)

    // Search: the query is matched anywhere in the text columns (LIKE ignores ASCII case).
    @Query("SELECT * FROM courses WHERE name LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%'")
    suspend fun searchCourses(query: String): List<CourseEntity>

    @Query("SELECT * FROM chapters WHERE title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%' ORDER BY `order`")
    suspend fun searchChapters(query: String): List<ChapterEntity>

    @Query("SELECT * FROM notes WHERE title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%' ORDER BY `order`")
    suspend fun searchNotes(query: String): List<NoteEntity>

    @Query("SELECT * FROM videos WHERE title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%' ORDER BY `order`")
    suspend fun searchVideos(query: String): List<VideoEntity>
}
