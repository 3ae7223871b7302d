/*
 * Holds the app's state as StateFlows and fills them from LmsRepository. Construction starts the
 * collectors every user needs and restores a signed-in session. startSession and endSession own
 * the per-user collectors, while loadCourse and selectChapter own those for the open course and
 * chapter; each group keeps its Jobs in a list that is cancelled before it is replaced, so one set
 * runs at a time. Auth, enrollment and admin actions run in viewModelScope and report their
 * outcome through userMessage, which screens read and reset with clearUserMessage.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.model.AppNotification
import com.example.data.model.AppUpdateInfo
import com.example.data.model.Banner
import com.example.data.model.Chapter
import com.example.data.model.Course
import com.example.data.model.EnrollmentRequest
import com.example.data.model.McqQuestion
import com.example.data.model.McqTest
import com.example.data.model.Note
import com.example.data.model.SearchResult
import com.example.data.model.User
import com.example.data.model.Video
import com.example.data.remote.FirebaseService
import com.example.data.repository.LmsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The app's single view model: it builds its own database, FirebaseService and LmsRepository from
 * the Application, keeps the screens' state and runs the collectors in this package.
 */
class LmsViewModel(application: Application) : AndroidViewModel(application) {

    val repository = LmsRepository(AppDatabase.build(application).lmsDao(), FirebaseService(application))
    /**
     * This class uses the private prefs file for three values: the device id, the inbox read time
     * and the starting screen-recording flag. The device id is created on first run, stored, and
     * read back unchanged on later runs.
     */
    val prefs: SharedPreferences = application.getSharedPreferences("skilldotpy_prefs", Context.MODE_PRIVATE)

    // This installation's id; a sign-in elsewhere writes another id and forces this device out.
    private val deviceId: String = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

    /**
     * The internal mutable flows can be written from anywhere in the module. Screens see only the
     * read-only asStateFlow views, which hold the latest value and start from the empty defaults
     * shown.
     */
    internal val _courses = MutableStateFlow<List<Course>>(emptyList())
    val courses: StateFlow<List<Course>> = _courses.asStateFlow()
    internal val _banners = MutableStateFlow<List<Banner>>(emptyList())
    val banners: StateFlow<List<Banner>> = _banners.asStateFlow()
    internal val _chapters = MutableStateFlow<List<Chapter>>(emptyList())
    val chapters: StateFlow<List<Chapter>> = _chapters.asStateFlow()
    internal val _notes = MutableStateFlow<List<Note>>(emptyList())
    val notes: StateFlow<List<Note>> = _notes.asStateFlow()
    internal val _videos = MutableStateFlow<List<Video>>(emptyList())
    val videos: StateFlow<List<Video>> = _videos.asStateFlow()
    internal val _mcqTests = MutableStateFlow<List<McqTest>>(emptyList())
    val mcqTests: StateFlow<List<McqTest>> = _mcqTests.asStateFlow()
    internal val _userEnrollmentRequests = MutableStateFlow<List<EnrollmentRequest>>(emptyList())
    val userEnrollmentRequests: StateFlow<List<EnrollmentRequest>> = _userEnrollmentRequests.asStateFlow()
    internal val _allEnrollmentRequests = MutableStateFlow<List<EnrollmentRequest>>(emptyList())
    val allEnrollmentRequests: StateFlow<List<EnrollmentRequest>> = _allEnrollmentRequests.asStateFlow()
    internal val _userEnrolledCourseIds = MutableStateFlow<Set<String>>(emptySet())
    val userEnrolledCourseIds: StateFlow<Set<String>> = _userEnrolledCourseIds.asStateFlow()
    internal val _allUsers = MutableStateFlow<List<User>>(emptyList())
    val allUsers: StateFlow<List<User>> = _allUsers.asStateFlow()
    internal val _allUserEnrollmentsMap = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    val allUserEnrollmentsMap: StateFlow<Map<String, List<String>>> = _allUserEnrollmentsMap.asStateFlow()
    internal val _notifications = MutableStateFlow<List<AppNotification>>(emptyList())
    val notifications: StateFlow<List<AppNotification>> = _notifications.asStateFlow()
    internal val _unreadNotificationCount = MutableStateFlow(0)
    val unreadNotificationCount: StateFlow<Int> = _unreadNotificationCount.asStateFlow()
    internal val _appUpdateInfo = MutableStateFlow<AppUpdateInfo?>(null)
    val appUpdateInfo: StateFlow<AppUpdateInfo?> = _appUpdateInfo.asStateFlow()
    /**
     * Starts from the stored prefs value, false if none, until the collector started in init
     * delivers the repository's setting.
     */
    internal val _isScreenRecordingAllowed = MutableStateFlow(prefs.getBoolean("screen_recording_allowed", false))
    val isScreenRecordingAllowed: StateFlow<Boolean> = _isScreenRecordingAllowed.asStateFlow()
    /**
     * Read once at construction; after that only startSession and endSession change it.
     */
    internal val _isUserLoggedIn = MutableStateFlow(repository.isUserLoggedIn())
    val isUserLoggedIn: StateFlow<Boolean> = _isUserLoggedIn.asStateFlow()
    internal val _userMessage = MutableStateFlow<String?>(null)
    val userMessage: StateFlow<String?> = _userMessage.asStateFlow()

    /**
     * Holds a default User() before the profile loads and again after endSession, so any code
     * reading uid or isAdmin sees that default at those times.
     */
    private val _currentUser = MutableStateFlow(User())
    val currentUser: StateFlow<User> = _currentUser.asStateFlow()
    private val _selectedChapter = MutableStateFlow<Chapter?>(null)
    val selectedChapter: StateFlow<Chapter?> = _selectedChapter.asStateFlow()
    private val _searchResults = MutableStateFlow<List<SearchResult>>(emptyList())
    val searchResults: StateFlow<List<SearchResult>> = _searchResults.asStateFlow()
    // Upload progress of an APK in percent; null while no upload runs.
    private val _apkUploadProgress = MutableStateFlow<Int?>(null)
    val apkUploadProgress: StateFlow<Int?> = _apkUploadProgress.asStateFlow()

    /** Set after the first notifications emission of this process (see setNotifications). */
    var notificationPushBaselineSet = false

    /**
     * Jobs of the current session, course and chapter; each list is cancelled before a new one is
     * assigned.
     */
    private var sessionJobs = emptyList<Job>()
    private var courseJobs = emptyList<Job>()
    private var chapterJobs = emptyList<Job>()

    /**
     * Seeding and the course collector share one coroutine, so courses are collected only after
     * seedInitialDataIfNeeded returns. The other collectors start at once and run for the view
     * model's life.
     */
    init {
        viewModelScope.launch {
            repository.seedInitialDataIfNeeded()
            repository.getCourses().collect { setCourses(it) }
        }
        viewModelScope.launch { repository.getBanners().collect { setBanners(it) } }
        viewModelScope.launch { repository.getNotifications().collect { setNotifications(it) } }
        // Null update info is skipped, so the last non-null value stays in place.
        viewModelScope.launch { repository.getAppUpdateInfo().collect { info -> info?.let { setAppUpdateInfo(it) } } }
        viewModelScope.launch { repository.getScreenRecordingAllowed().collect { setScreenRecordingSetting(it) } }
        // A restored session keeps the stored active device id; only a fresh sign-in writes this
        // device's id.
        if (_isUserLoggedIn.value) startSession(updateDevice = false)
    }

    /** An AppNotification is for everyone ("ALL") or for one user, named by uid. */
    fun isNotificationForCurrentUser(notification: AppNotification): Boolean =
        notification.audience == "ALL" || notification.audience == _currentUser.value.uid

    // ── Session ───────────────────────────────────────────────────────

    private fun startSession(updateDevice: Boolean) {
        // Without a signed-in uid, it returns at once, before touching sessionJobs.
        val uid = repository.getCurrentUserId() ?: return
        sessionJobs.forEach { it.cancel() }
        sessionJobs = listOf(
            viewModelScope.launch {
                // When no stored profile is returned, falls back to a User built from the auth
                // account's uid, display name and email; missing names become empty strings.
                _currentUser.value = repository.getUserProfile(uid)
                    ?: User(uid = uid, name = repository.getCurrentUserDisplayName().orEmpty(), email = repository.getCurrentUserEmail().orEmpty())
                // Notifications were filtered before the user was known: count them again.
                setNotifications(_notifications.value)
                // Called ahead of the isUserLoggedIn write below; restored sessions skip it.
                if (updateDevice) repository.updateActiveDeviceId(uid, deviceId)
                _isUserLoggedIn.value = true
                // The admin collectors are children of this job, so cancelling sessionJobs stops
                // them too. They start only when the loaded profile has isAdmin set.
                if (_currentUser.value.isAdmin) {
                    launch { repository.getAllUsers().collect { setAllUsers(it) } }
                    launch { repository.getAllUserEnrollmentsMap().collect { setAllUserEnrollmentsMap(it) } }
                    launch { repository.getAllEnrollmentRequests().collect { setAllEnrollmentRequests(it) } }
                }
                // Collected last in this coroutine; the admin collectors above were already
                // launched, so they run alongside it.
                repository.observeActiveDeviceId(uid).collect(SingleDeviceCollector(deviceId, this@LmsViewModel))
            },
            viewModelScope.launch { repository.getUserEnrollmentRequests(uid).collect(EnrollmentRequestsUpdater(this@LmsViewModel)::update) },
            viewModelScope.launch { repository.getUserEnrolledCourseIds(uid).collect(UserEnrolledCourseIdsUpdater(this@LmsViewModel)::update) }
        )
    }

    private fun endSession() {
        // Collectors are cancelled before repository.logout. The per-user flows are then reset, so
        // no screen shows the old user's enrollments or requests.
        sessionJobs.forEach { it.cancel() }
        sessionJobs = emptyList()
        repository.logout()
        _isUserLoggedIn.value = false
        _currentUser.value = User()
        _userEnrolledCourseIds.value = emptySet()
        _userEnrollmentRequests.value = emptyList()
    }

    /**
     * On success, startSession only launches its coroutines, so onSuccess runs while the profile
     * may still be loading. A failure without a message shows a generic text.
     */
    private fun signedIn(result: Result<*>, onSuccess: () -> Unit) {
        result.onSuccess {
            startSession(updateDevice = true)
            onSuccess()
        }.onFailure { _userMessage.value = it.message ?: "Something went wrong" }
    }

    fun login(email: String, password: String, onSuccess: () -> Unit = {}) {
        if (email.isBlank() || password.isBlank()) {
            _userMessage.value = "Please enter email and password"
            return
        }
        // Only the email is trimmed; the password is sent exactly as typed.
        viewModelScope.launch { signedIn(repository.login(email.trim(), password), onSuccess) }
    }

    fun register(name: String, email: String, password: String, onSuccess: () -> Unit = {}) {
        if (name.isBlank() || email.isBlank() || password.isBlank()) {
            _userMessage.value = "Please fill in all fields"
            return
        }
        // Every account made here gets the role "student".
        viewModelScope.launch { signedIn(repository.register(name.trim(), email.trim(), password, "student"), onSuccess) }
    }

    fun signInWithGoogle(idToken: String, onSuccess: () -> Unit = {}) {
        viewModelScope.launch { signedIn(repository.signInWithGoogleIdToken(idToken), onSuccess) }
    }

    fun resetPassword(email: String) {
        if (email.isBlank()) {
            _userMessage.value = "Enter your email first"
            return
        }
        viewModelScope.launch {
            // Both outcomes become the user message; the email shown is the trimmed one that was
            // sent.
            _userMessage.value = repository.resetPassword(email.trim()).fold(
                { "Password reset email sent to ${email.trim()}" }, { it.message ?: "Could not send reset email" })
        }
    }

    /**
     * Unlike logoutForced, sets no message.
     */
    fun logout() = endSession()

    /** Signs out because the account is in use elsewhere, and says why. */
    fun logoutForced(message: String) {
        endSession()
        _userMessage.value = message
    }

    fun clearUserMessage() {
        _userMessage.value = null
    }

    // ── Courses, chapters, tests ──────────────────────────────────────

    /** Loads a course's chapters and MCQ tests for the course screen. */
    fun loadCourse(courseId: String) {
        // Chapter jobs are cancelled too, and the selected chapter, notes and videos are cleared,
        // so content from the previous course's chapter cannot appear under the new course.
        courseJobs.forEach { it.cancel() }
        chapterJobs.forEach { it.cancel() }
        _selectedChapter.value = null
        _notes.value = emptyList()
        _videos.value = emptyList()
        courseJobs = listOf(
            viewModelScope.launch { repository.getChapters(courseId).collect(ChaptersUpdater(this@LmsViewModel)::update) },
            viewModelScope.launch { repository.getMcqTests(courseId).collect(McqTestsUpdater(this@LmsViewModel)::update) }
        )
    }

    /** Selects a chapter and loads its notes and videos. */
    fun selectChapter(chapter: Chapter) {
        // Re-selecting the chapter whose collectors are already running does nothing, so its notes
        // and videos are not reloaded.
        if (_selectedChapter.value?.id == chapter.id && chapterJobs.isNotEmpty()) return
        _selectedChapter.value = chapter
        chapterJobs.forEach { it.cancel() }
        chapterJobs = listOf(
            viewModelScope.launch { repository.getNotes(chapter.id).collect(NotesUpdater(this@LmsViewModel)::update) },
            viewModelScope.launch { repository.getVideos(chapter.id).collect(VideosUpdater(this@LmsViewModel)::update) }
        )
    }

    private var searchJob: Job? = null

    /** Searches as the user types: a newer query cancels an older one, so its results never land last. */
    fun search(query: String) {
        searchJob?.cancel()
        // A cancelled job never reaches its assignment, so only the newest query can write
        // searchResults; results are not cleared in between.
        searchJob = viewModelScope.launch { _searchResults.value = repository.searchAll(query) }
    }

    /** Asks for access to a paid course; the UTR number and screenshot prove the payment. */
    fun requestEnrollment(courseId: String, utrNumber: String = "", screenshotBase64: String = "") {
        val user = _currentUser.value
        // A course missing from the cached list ends the call silently, with no message. The
        // request id joins uid, course id and the current millis, so repeat requests for one
        // course get distinct ids. The amount is copied from the course price.
        val course = _courses.value.find { it.id == courseId } ?: return
        val request = EnrollmentRequest(
            id = "req_${user.uid}_${courseId}_${System.currentTimeMillis()}",
            userId = user.uid, userName = user.name, userEmail = user.email,
            courseId = courseId, courseName = course.name, amount = course.price,
            utrNumber = utrNumber, screenshotBase64 = screenshotBase64
        )
        viewModelScope.launch {
            _userMessage.value = repository.submitEnrollmentRequest(request).fold(
                { "Enrollment request sent. Access opens once it is approved." }, { it.message ?: "Request failed" })
        }
    }

    /** Marks every notification read at this moment (the unread count drops to zero). */
    fun markNotificationsRead() {
        // apply() updates the in-memory prefs at once and writes to disk later, so the
        // setNotifications call below already runs after the new read time is stored.
        prefs.edit().putLong("inbox_last_read_ts", System.currentTimeMillis()).apply()
        setNotifications(_notifications.value)
    }

    // ── Admin ─────────────────────────────────────────────────────────

    private fun adminAction(done: String, block: suspend () -> Unit) {
        // runCatching turns any exception from block into the failure message. A repository call
        // that returns a Result must be followed by getOrThrow, as in the calls below; otherwise a
        // failed Result would still show the done text.
        viewModelScope.launch {
            _userMessage.value = runCatching { block() }.fold({ done }, { it.message ?: "Action failed" })
        }
    }

    fun saveCourse(course: Course) = adminAction("Course saved") {
        // A blank id marks a new course and gets a time-based one: "course_" followed by the
        // current millis. A non-blank id saves over that course. saveChapter, saveNote and
        // saveVideo do the same with their own prefixes.
        repository.saveCourse(if (course.id.isBlank()) course.copy(id = "course_${System.currentTimeMillis()}") else course)
    }

    fun deleteCourse(courseId: String) = adminAction("Course deleted") { repository.deleteCourse(courseId) }

    fun saveChapter(chapter: Chapter) = adminAction("Chapter saved") {
        repository.saveChapter(if (chapter.id.isBlank()) chapter.copy(id = "ch_${System.currentTimeMillis()}") else chapter)
    }

    fun deleteChapter(courseId: String, chapterId: String) = adminAction("Chapter deleted") {
        repository.deleteChapter(courseId, chapterId)
    }

    fun saveNote(note: Note) = adminAction("Note added") {
        repository.saveNote(if (note.id.isBlank()) note.copy(id = "note_${System.currentTimeMillis()}") else note)
    }

    fun deleteNote(chapterId: String, noteId: String) = adminAction("Note deleted") { repository.deleteNote(chapterId, noteId) }

    fun saveVideo(video: Video) = adminAction("Video added") {
        repository.saveVideo(if (video.id.isBlank()) video.copy(id = "vid_${System.currentTimeMillis()}") else video)
    }

    fun deleteVideo(chapterId: String, videoId: String) = adminAction("Video deleted") { repository.deleteVideo(chapterId, videoId) }

    fun deleteMcqTest(courseId: String, testId: String) = adminAction("Test deleted") { repository.deleteMcqTest(courseId, testId) }

    /**
     * Makes the course's next MCQ test from CSV text, one question a line:
     * question,option1,option2,option3,option4,correctOption (1-4). A header line starting with
     * "question" is skipped; a field may be quoted to hold commas. Any bad row refuses the whole file.
     */
    fun uploadMcqCsv(courseId: String, title: String, csv: String) {
        val questions = mutableListOf<McqQuestion>()
        // Lines are trimmed and empty ones dropped before numbering, so i counts only non-empty
        // lines; "row 3" in a message means the third non-empty line.
        csv.lines().map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, line ->
            if (i == 0 && line.startsWith("question", ignoreCase = true)) return@forEachIndexed
            val f = parseCsvLine(line)
            val correct = f.getOrNull(5)?.toIntOrNull()
            // A row must split into exactly six fields, with the first five non-blank and the
            // sixth an integer from 1 to 4. For example, "What?,a,b,c,d,5" fails on the last
            // check.
            if (f.size != 6 || f.take(5).any { it.isBlank() } || correct == null || correct !in 1..4) {
                _userMessage.value = "CSV row ${i + 1} is not valid: $line"
                // forEachIndexed is inline, so this return leaves uploadMcqCsv itself: no test is
                // saved and earlier valid rows are dropped.
                return
            }
            // Question ids follow accepted rows (q1, q2 and so on); the header is not counted.
            questions += McqQuestion("q${questions.size + 1}", f[0], f[1], f[2], f[3], f[4], correct)
        }
        if (questions.isEmpty()) {
            _userMessage.value = "The CSV has no questions"
            return
        }
        // Numbers continue from the highest testNumber among the loaded tests for this course.
        // With tests 1 and 3 loaded, the new one is 4; with none, it is 1.
        val number = (_mcqTests.value.filter { it.courseId == courseId }.maxOfOrNull { it.testNumber } ?: 0) + 1
        val test = McqTest("mcq_${courseId}_${System.currentTimeMillis()}", courseId, number,
            title.ifBlank { "MCQ Test #$number" }, questions)
        // Saving goes through adminAction, so a repository failure replaces the success text with
        // its message.
        adminAction("Test uploaded with ${questions.size} questions") { repository.saveMcqTest(test) }
    }

    /**
     * Splits one CSV line on commas outside quotes. A quote toggles quoted mode, a doubled quote
     * inside quotes adds one literal quote, and each field is trimmed. For example, "a, ""b""",c
     * gives the fields a, "b" and c.
     */
    private fun parseCsvLine(line: String): List<String> {
        val fields = mutableListOf<String>()
        val sb = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                // Checked before the toggle below so that a doubled quote inside a quoted field is
                // not read as the field's end; the i++ here skips the second quote.
                c == '"' && quoted && line.getOrNull(i + 1) == '"' -> { sb.append('"'); i++ }
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> { fields += sb.toString().trim(); sb.clear() }
                else -> sb.append(c)
            }
            i++
        }
        // The last field is added after the loop, so a trailing comma yields a final empty field
        // and an empty line yields one empty field.
        fields += sb.toString().trim()
        return fields
    }

    fun deleteBanner(bannerId: String) = adminAction("Banner deleted") { repository.deleteBanner(bannerId) }

    fun approveEnrollmentRequest(request: EnrollmentRequest) = adminAction("Access approved for ${request.userName}") {
        // getOrThrow hands a failed Result to adminAction as an exception, so its message is shown
        // instead of the approval text.
        repository.approveEnrollmentRequest(request).getOrThrow()
    }

    fun rejectEnrollmentRequest(request: EnrollmentRequest) = adminAction("Request rejected") {
        repository.rejectEnrollmentRequest(request).getOrThrow()
    }

    fun deleteUserAccount(uid: String) = adminAction("Student account removed") { repository.deleteUserAccount(uid).getOrThrow() }

    fun sendNotification(title: String, body: String, imageBase64: String = "", audience: String = "ALL") {
        if (title.isBlank() || body.isBlank()) {
            _userMessage.value = "Title and message are required"
            return
        }
        // A blank audience becomes "ALL", the value that isNotificationForCurrentUser treats as
        // everyone. Title and body are trimmed, and the sender is the current user's name.
        val n = AppNotification(title = title.trim(), body = body.trim(), imageBase64 = imageBase64,
            audience = audience.ifBlank { "ALL" }, sentByName = _currentUser.value.name)
        adminAction("Notification sent") { repository.sendNotification(n).getOrThrow() }
    }

    fun deleteNotification(id: String) = adminAction("Notification deleted") { repository.deleteNotification(id).getOrThrow() }

    /** Uploads the APK with progress, then tells every user of the new version. */
    fun publishAppUpdate(apkUri: Uri, versionCode: Int, versionName: String, changelog: String, mandatory: Boolean) {
        viewModelScope.launch {
            _apkUploadProgress.value = 0
            // Progress starts at 0 and the callback overwrites it with each reported value.
            // mapCatching publishes only after a successful upload, and turns a publish failure,
            // rethrown by getOrThrow, into the failed result.
            val result = repository.uploadApkFile(apkUri, versionCode) { _apkUploadProgress.value = it }
                .mapCatching { (url, size) ->
                    repository.publishAppUpdate(AppUpdateInfo(versionCode, versionName, url, size, changelog, mandatory,
                        releasedByName = _currentUser.value.name)).getOrThrow()
                }
            // Reset on success and failure alike, so apkUploadProgress returns to null before the
            // outcome message is set.
            _apkUploadProgress.value = null
            _userMessage.value = result.fold({ "Update $versionName published" }, { it.message ?: "Upload failed" })
        }
    }

    /**
     * The message is chosen from allowed when the call is made, not from the repository's reply.
     */
    fun setScreenRecordingAllowed(allowed: Boolean) = adminAction(
        if (allowed) "Screen recording allowed" else "Screen recording blocked"
    ) { repository.setScreenRecordingAllowed(allowed).getOrThrow() }
}
