/*
 * Serves course content (banners, courses, chapters, notes, videos, MCQ tests) by combining a
 * local DAO cache with FirebaseService as the remote source. Each content read is a channelFlow.
 * It starts a background refresh that copies remote lists into the DAO, and at the same time it
 * emits every list the DAO flow produces, mapped to models. Admin writes go to the DAO first and
 * then to FirebaseService. Chapter writes also recompute the parent course's chapter count in both
 * stores. Auth, enrollment, user, notification, update and settings calls mostly pass straight
 * through to FirebaseService, and only the enrollment writes also touch the DAO.
 */
package com.example.data.repository

import android.net.Uri
import com.example.data.local.BannerEntity
import com.example.data.local.ChapterEntity
import com.example.data.local.CourseEntity
import com.example.data.local.EnrollmentRequestEntity
import com.example.data.local.LmsDao
import com.example.data.local.McqTestEntity
import com.example.data.local.NoteEntity
import com.example.data.local.UserEnrollmentEntity
import com.example.data.local.VideoEntity
import com.example.data.model.AppNotification
import com.example.data.model.AppUpdateInfo
import com.example.data.model.Banner
import com.example.data.model.Chapter
import com.example.data.model.Course
import com.example.data.model.EnrollmentRequest
import com.example.data.model.McqTest
import com.example.data.model.Note
import com.example.data.model.SearchResult
import com.example.data.model.SearchResultType
import com.example.data.model.User
import com.example.data.model.UserEnrollment
import com.example.data.model.Video
import com.example.data.remote.FirebaseService
import com.example.data.remote.InitialData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Both collaborators are internal rather than private, so code elsewhere in the same module can
 * reach the DAO and the remote service directly.
 */
class LmsRepository(
    internal val dao: LmsDao,
    internal val firebaseService: FirebaseService
) {

    /**
     * Fetches all banners remotely and inserts them into the DAO, whose banner flow then feeds
     * getBanners. Any exception is swallowed, so being offline leaves the cache as it was. This
     * method only inserts and never removes cached rows.
     */
    private suspend fun refreshBanners() {
        try {
            val remoteList = firebaseService.fetchBanners()
            dao.insertBanners(remoteList.map { BannerEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    /**
     * Converts each entity to its model and sends the whole list into the producer channel. The
     * send suspends until the collector has room for it.
     */
    private suspend fun emitBanners(scope: kotlinx.coroutines.channels.ProducerScope<List<Banner>>, list: List<com.example.data.local.BannerEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Follows the same pattern as refreshBanners: it fetches the remote courses, inserts them as
     * entities and silently ignores any failure.
     */
    private suspend fun refreshCourses() {
        try {
            val remoteList = firebaseService.fetchCourses()
            dao.insertCourses(remoteList.map { CourseEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    private suspend fun emitCourses(scope: kotlinx.coroutines.channels.ProducerScope<List<Course>>, list: List<com.example.data.local.CourseEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Limited to one course's chapters. A failed fetch leaves that course's cached chapters
     * untouched.
     */
    private suspend fun refreshChapters(courseId: String) {
        try {
            val remoteList = firebaseService.fetchChapters(courseId)
            dao.insertChapters(remoteList.map { ChapterEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    /**
     * Maps the cached chapter rows to models and sends them. The courseId argument plays no part
     * in what is sent.
     */
    private suspend fun emitChapters(scope: kotlinx.coroutines.channels.ProducerScope<List<Chapter>>, courseId: String, list: List<com.example.data.local.ChapterEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Refreshes one chapter's notes. Errors are swallowed just as in the other refresh helpers.
     */
    private suspend fun refreshNotes(chapterId: String) {
        try {
            val remoteList = firebaseService.fetchNotes(chapterId)
            dao.insertNotes(remoteList.map { NoteEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    private suspend fun emitNotes(scope: kotlinx.coroutines.channels.ProducerScope<List<Note>>, chapterId: String, list: List<com.example.data.local.NoteEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Refreshes one chapter's videos from the remote store into the DAO, ignoring failures.
     */
    private suspend fun refreshVideos(chapterId: String) {
        try {
            val remoteList = firebaseService.fetchVideos(chapterId)
            dao.insertVideos(remoteList.map { VideoEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    private suspend fun emitVideos(scope: kotlinx.coroutines.channels.ProducerScope<List<Video>>, chapterId: String, list: List<com.example.data.local.VideoEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Refreshes the MCQ tests of one course. The results reach callers only through the DAO flow
     * collected in getMcqTests.
     */
    private suspend fun refreshMcqTests(courseId: String) {
        try {
            val remoteList = firebaseService.fetchMcqTests(courseId)
            dao.insertMcqTests(remoteList.map { McqTestEntity.fromModel(it) })
        } catch (_: Exception) {
        }
    }

    private suspend fun emitMcqTests(scope: kotlinx.coroutines.channels.ProducerScope<List<McqTest>>, courseId: String, list: List<com.example.data.local.McqTestEntity>) {
        scope.send(list.map { it.toModel() })
    }

    /**
     * Takes one snapshot of each table with first() instead of observing it. Only an empty course
     * table causes sample courses, chapters, notes, videos and MCQ tests to be inserted together.
     * Banners are checked on their own. The chapter-count update at the end runs on every call,
     * even when nothing was seeded.
     */
    suspend fun seedInitialDataIfNeeded() {
        val currentCourses = dao.getAllCourses().first()
        if (currentCourses.isEmpty()) {
            dao.insertCourses(InitialData.sampleCourses.map { CourseEntity.fromModel(it) })

            // Seed all chapters, notes, videos, MCQs from sample data
            InitialData.sampleChapters.forEach { (_, chapters) ->
                dao.insertChapters(chapters.map { ChapterEntity.fromModel(it) })
            }

            // The map keys are discarded. Only the listed note models are converted and inserted,
            // so each entity carries its own identifiers.
            InitialData.sampleNotes.forEach { (_, notes) ->
                dao.insertNotes(notes.map { NoteEntity.fromModel(it) })
            }

            InitialData.sampleVideos.forEach { (_, videos) ->
                dao.insertVideos(videos.map { VideoEntity.fromModel(it) })
            }

            InitialData.sampleMcqTests.forEach { (_, tests) ->
                dao.insertMcqTests(tests.map { McqTestEntity.fromModel(it) })
            }
        }

        // Banners are seeded independently, so an install that already has courses but no banners
        // still gets the sample banners.
        val currentBanners = dao.getAllBanners().first()
        if (currentBanners.isEmpty()) {
            dao.insertBanners(InitialData.sampleBanners.map { BannerEntity.fromModel(it) })
        }

        // Update chapters count for all courses dynamically
        dao.updateAllCourseChapterCounts()
    }

    /**
     * The refresh runs as a child coroutine, so the cached list is emitted without waiting for the
     * network. The flow keeps running until the collector cancels it. A failed refresh cannot end
     * the flow, because refreshBanners catches every exception.
     */
    fun getBanners(): Flow<List<Banner>> = channelFlow {
        // Sync from remote in background
        launch { refreshBanners() }

        // collectLatest cancels an emit that is still suspended on send when a newer DAO list
        // arrives, so the collector skips to the most recent banners.
        dao.getAllBanners().collectLatest { emitBanners(this, it) }
    }

    /**
     * The local write happens before the remote save. If saveBanner throws, the banner stays in
     * the cache and the exception reaches the caller.
     */
    suspend fun insertOrUpdateBanner(banner: Banner) {
        dao.insertBanner(BannerEntity.fromModel(banner))
        // Sync cloud database
        firebaseService.saveBanner(banner)
    }

    /**
     * Removes the banner locally first and then remotely. A remote failure propagates after the
     * local row is already gone.
     */
    suspend fun deleteBanner(bannerId: String) {
        dao.deleteBannerById(bannerId)
        firebaseService.deleteBanner(bannerId)
    }

    /**
     * Emits cached courses right away and emits again whenever the DAO flow emits after the
     * background refresh inserts new rows.
     */
    fun getCourses(): Flow<List<Course>> = channelFlow {
        launch { refreshCourses() }
        dao.getAllCourses().collectLatest { emitCourses(this, it) }
    }

    /**
     * Scoped to one course. Both the refresh and the DAO query use the same courseId.
     */
    fun getChapters(courseId: String): Flow<List<Chapter>> = channelFlow {
        launch { refreshChapters(courseId) }
        dao.getChaptersForCourse(courseId).collectLatest { emitChapters(this, courseId, it) }
    }

    /**
     * Emits notes for a single chapter, following the same pattern as the course-level flows.
     */
    fun getNotes(chapterId: String): Flow<List<Note>> = channelFlow {
        launch { refreshNotes(chapterId) }
        dao.getNotesForChapter(chapterId).collectLatest { emitNotes(this, chapterId, it) }
    }

    /**
     * Emits videos for a single chapter. Cached data appears first, and the background refresh may
     * replace it afterwards.
     */
    fun getVideos(chapterId: String): Flow<List<Video>> = channelFlow {
        launch { refreshVideos(chapterId) }
        dao.getVideosForChapter(chapterId).collectLatest { emitVideos(this, chapterId, it) }
    }

    /**
     * Emits the MCQ tests of one course from the cache while refreshMcqTests runs in the
     * background.
     */
    fun getMcqTests(courseId: String): Flow<List<McqTest>> = channelFlow {
        launch { refreshMcqTests(courseId) }
        dao.getMcqTestsForCourse(courseId).collectLatest { emitMcqTests(this, courseId, it) }
    }

    /**
     * Saves locally first and then remotely. A remote failure is thrown to the caller after the
     * cache already holds the test.
     */
    suspend fun saveMcqTest(test: McqTest) {
        dao.insertMcqTest(McqTestEntity.fromModel(test))
        firebaseService.saveMcqTest(test)
    }

    /**
     * The courseId is needed only for the remote delete. The local delete uses the test id alone.
     */
    suspend fun deleteMcqTest(courseId: String, testId: String) {
        dao.deleteMcqTestById(testId)
        firebaseService.deleteMcqTest(courseId, testId)
    }

    // Methods for Admin actions
    suspend fun saveCourse(course: Course) {
        // Chapters counted in the cache take precedence over the count sent by the caller. For
        // example, 3 cached chapters and a course claiming 5 gives 3, while 0 cached chapters
        // keeps the course's 5.
        val cachedChapterCount = dao.getChapterCountForCourse(course.id)
        val updated = course.copy(chaptersCount = if (cachedChapterCount > 0) cachedChapterCount else course.chaptersCount)
        // The corrected course is written to both stores, so the local and remote chapter counts
        // agree.
        dao.insertCourse(CourseEntity.fromModel(updated))
        firebaseService.saveCourse(updated)
    }

    suspend fun deleteCourse(courseId: String) {
        dao.deleteCourseById(courseId)
        firebaseService.deleteCourse(courseId)
    }

    /**
     * After the chapter is stored, the chapter count is recounted from the cache and written onto
     * the course. The course is then pushed remotely so the remote count follows. If the course is
     * not cached, only the local count update runs.
     */
    suspend fun saveChapter(chapter: Chapter) {
        dao.insertChapter(ChapterEntity.fromModel(chapter))
        firebaseService.saveChapter(chapter)
        // update course chapters count in local/cloud db
        val count = dao.getChapterCountForCourse(chapter.courseId)
        dao.updateCourseChapterCount(chapter.courseId, count)
        // sync too
        val courseModel = dao.getCourseById(chapter.courseId)?.toModel()
        if (courseModel != null) {
            firebaseService.saveCourse(courseModel)
        }
    }

    /**
     * Deletes in the same local-then-remote order as saveChapter and then recounts. For example, a
     * course with 4 cached chapters drops to 3. The course is re-saved remotely only if it still
     * exists in the cache.
     */
    suspend fun deleteChapter(courseId: String, chapterId: String) {
        dao.deleteChapterById(chapterId)
        firebaseService.deleteChapter(courseId, chapterId)
        // update course chapters count in local/cloud db
        val count = dao.getChapterCountForCourse(courseId)
        dao.updateCourseChapterCount(courseId, count)
        // sync too
        val courseModel = dao.getCourseById(courseId)?.toModel()
        if (courseModel != null) {
            firebaseService.saveCourse(courseModel)
        }
    }

    /**
     * Stores the note locally and then remotely. The course chapter counts are left unchanged.
     */
    suspend fun saveNote(note: Note) {
        dao.insertNote(NoteEntity.fromModel(note))
        firebaseService.saveNote(note)
    }

    /**
     * The chapterId is used only by the remote delete.
     */
    suspend fun deleteNote(chapterId: String, noteId: String) {
        dao.deleteNoteById(noteId)
        firebaseService.deleteNote(chapterId, noteId)
    }

    /**
     * Caches the video and then saves it remotely, with no count bookkeeping.
     */
    suspend fun saveVideo(video: Video) {
        dao.insertVideo(VideoEntity.fromModel(video))
        firebaseService.saveVideo(video)
    }

    /**
     * Removes the video locally by id and then remotely under its chapter.
     */
    suspend fun deleteVideo(chapterId: String, videoId: String) {
        dao.deleteVideoById(videoId)
        firebaseService.deleteVideo(chapterId, videoId)
    }

    // Universal Search
    suspend fun searchAll(query: String): List<SearchResult> {
        // A query made only of whitespace, such as "  ", returns an empty list without querying
        // the DAO.
        if (query.isBlank()) return emptyList()
        // Results are appended in a fixed order: courses, then chapters, then notes, then videos.
        // There is no ranking or de-duplication across types.
        val results = mutableListOf<SearchResult>()

        // Search Courses
        dao.searchCourses(query).forEach { entity ->
            results.add(
                SearchResult(
                    id = entity.id,
                    title = entity.name,
                    subtitle = "Course • ${entity.chaptersCount} Chapters",
                    type = SearchResultType.COURSE,
                    courseId = entity.id
                )
            )
        }

        // Search Chapters
        dao.searchChapters(query).forEach { entity ->
            results.add(
                SearchResult(
                    id = entity.id,
                    title = entity.title,
                    subtitle = "Chapter • ${entity.description}",
                    type = SearchResultType.CHAPTER,
                    courseId = entity.courseId,
                    chapterId = entity.id
                )
            )
        }

        // Search Notes
        dao.searchNotes(query).forEach { entity ->
            results.add(
                SearchResult(
                    id = entity.id,
                    title = entity.title,
                    subtitle = "PDF Note • ${entity.description}",
                    type = SearchResultType.NOTE,
                    chapterId = entity.chapterId,
                    payloadUrl = entity.pdfUrl
                )
            )
        }

        // Search Videos
        dao.searchVideos(query).forEach { entity ->
            results.add(
                SearchResult(
                    id = entity.id,
                    title = entity.title,
                    subtitle = "Lecture Video • ${entity.duration}",
                    type = SearchResultType.VIDEO,
                    chapterId = entity.chapterId,
                    payloadUrl = entity.youtubeUrl
                )
            )
        }

        // Searches only the local cache, so content that has never been refreshed or seeded cannot
        // match.
        return results
    }

    // Auth Wrappers
    suspend fun login(email: String, pass: String): Result<String> =
        firebaseService.loginUser(email, pass)

    /**
     * Passes registration straight to the remote service. The role string is not checked here.
     */
    suspend fun register(name: String, email: String, pass: String, role: String): Result<User> =
        firebaseService.registerUser(name, email, pass, role)

    /**
     * Reads the profile only from the remote service. Nothing is cached locally.
     */
    suspend fun getUserProfile(uid: String): User? = firebaseService.getUserProfile(uid)

    suspend fun saveUserProfile(user: User) {
        firebaseService.saveUserProfile(user)
    }

    /**
     * Writes the device id remotely. Callers can watch the stored value through
     * observeActiveDeviceId.
     */
    suspend fun updateActiveDeviceId(uid: String, deviceId: String) {
        firebaseService.updateActiveDeviceId(uid, deviceId)
    }

    /**
     * Returns the remote flow unchanged, with no local cache behind it.
     */
    fun observeActiveDeviceId(uid: String): Flow<String?> =
        firebaseService.observeActiveDeviceId(uid)

    suspend fun resetPassword(email: String): Result<Unit> =
        firebaseService.sendPasswordReset(email)

    /**
     * The login-state and current-user getters below are synchronous and read directly from the
     * remote service.
     */
    fun logout() = firebaseService.logout()

    fun isUserLoggedIn(): Boolean = firebaseService.isUserLoggedIn()

    fun getCurrentUserEmail(): String? = firebaseService.getCurrentUserEmail()

    fun getCurrentUserDisplayName(): String? = firebaseService.getCurrentUserDisplayName()

    fun getCurrentUserId(): String? = firebaseService.getCurrentUserId()

    /**
     * Returns the remote service's result untouched.
     */
    suspend fun signInWithGoogleIdToken(idToken: String): Result<Pair<String, Boolean>> =
        firebaseService.signInWithGoogleIdToken(idToken)

    // Enrollment Wrappers
    fun getAllEnrollmentRequests(): Flow<List<EnrollmentRequest>> = firebaseService.observeAllEnrollmentRequests()

    /**
     * Observes every enrollment request and keeps only those whose userId matches, so the
     * filtering happens on the client each time the list emits.
     */
    fun getUserEnrollmentRequests(userId: String): Flow<List<EnrollmentRequest>> =
        firebaseService.observeAllEnrollmentRequests()
            .map { list -> list.filter { it.userId == userId } }

    /**
     * Returns the remote flow of course ids directly.
     */
    fun getUserEnrolledCourseIds(userId: String): Flow<List<String>> =
        firebaseService.observeUserEnrollments(userId)

    /**
     * A failure in the local insert throws before the remote save runs. Otherwise the returned
     * Result comes from the remote save alone.
     */
    suspend fun submitEnrollmentRequest(request: EnrollmentRequest): Result<Unit> {
        dao.insertEnrollmentRequest(EnrollmentRequestEntity.fromModel(request))
        return firebaseService.saveEnrollmentRequest(request)
    }

    /**
     * The cached request is marked APPROVED before the remote status update. If that remote call
     * fails, the failure is returned right away, the cache keeps APPROVED and no enrollment is
     * created.
     */
    suspend fun approveEnrollmentRequest(request: EnrollmentRequest): Result<Unit> {
        // First update status to approved
        val approved = request.copy(status = "APPROVED")
        dao.insertEnrollmentRequest(EnrollmentRequestEntity.fromModel(approved))
        // The return inside onFailure exits approveEnrollmentRequest itself, not just the lambda.
        firebaseService.updateEnrollmentRequestStatus(request.id, "APPROVED").onFailure { return Result.failure(it) }
        
        // Save enrollment link both in cache and cloud database
        val enrollment = UserEnrollment(
            id = "enr_${request.userId}_${request.courseId}",
            userId = request.userId,
            courseId = request.courseId,
            enrolledAt = System.currentTimeMillis()
        )
        // The enrollment id is built from the user and course ids, for example user u1 and course
        // c9 give "enr_u1_c9". Approving the same pair again therefore produces the same id.
        dao.insertUserEnrollment(UserEnrollmentEntity.fromModel(enrollment))
        // The overall Result is the result of this remote save, because the status update has
        // already succeeded by this point.
        return firebaseService.saveUserEnrollment(request.userId, request.courseId)
    }

    /**
     * Mirrors the first step of approval with the REJECTED status. It creates no enrollment
     * record.
     */
    suspend fun rejectEnrollmentRequest(request: EnrollmentRequest): Result<Unit> {
        val rejected = request.copy(status = "REJECTED")
        dao.insertEnrollmentRequest(EnrollmentRequestEntity.fromModel(rejected))
        return firebaseService.updateEnrollmentRequestStatus(request.id, "REJECTED")
    }

    // ── Admin User Management ─────────────────────────────────────────

    fun getAllUsers(): Flow<List<User>> = firebaseService.observeAllUsers()

    /**
     * Passes the remote map flow through without transforming it.
     */
    fun getAllUserEnrollmentsMap(): Flow<Map<String, List<String>>> =
        firebaseService.observeAllUserEnrollmentsMap()

    /**
     * Deletes remotely only. This repository clears no local data for the user.
     */
    suspend fun deleteUserAccount(uid: String): Result<Unit> =
        firebaseService.deleteUserAccount(uid)

    // ── Notifications ─────────────────────────────────────────────────

    fun getNotifications(): Flow<List<AppNotification>> =
        firebaseService.observeNotifications()

    /**
     * Sending and deleting notifications are remote calls whose Result is returned to the caller.
     */
    suspend fun sendNotification(notification: AppNotification): Result<Unit> =
        firebaseService.sendNotification(notification)

    suspend fun deleteNotification(notificationId: String): Result<Unit> =
        firebaseService.deleteNotification(notificationId)

    // ── App Update ────────────────────────────────────────────────────

    fun getAppUpdateInfo(): Flow<AppUpdateInfo?> =
        firebaseService.observeAppUpdate()

    /**
     * onProgress defaults to a no-op, so callers that do not track progress can omit it. The
     * returned Result comes straight from the remote upload.
     */
    suspend fun uploadApkFile(
        fileUri: Uri,
        versionCode: Int,
        onProgress: (Int) -> Unit = {}
    ): Result<Pair<String, Long>> = firebaseService.uploadApkFile(fileUri, versionCode, onProgress)

    /**
     * Publishes the update info remotely. Observers of getAppUpdateInfo receive it through the
     * remote flow.
     */
    suspend fun publishAppUpdate(update: AppUpdateInfo): Result<Unit> =
        firebaseService.publishAppUpdate(update)

    // ── App Settings ──────────────────────────────────────────────────

    fun getScreenRecordingAllowed(): Flow<Boolean> =
        firebaseService.observeScreenRecordingAllowed()

    /**
     * Writes the flag remotely. getScreenRecordingAllowed reflects it through its remote observer.
     */
    suspend fun setScreenRecordingAllowed(allowed: Boolean): Result<Unit> =
        firebaseService.setScreenRecordingAllowed(allowed)
}
