package com.example.data.remote

import android.content.Context
import android.net.Uri
import com.example.data.model.AppNotification
import com.example.data.model.AppUpdateInfo
import com.example.data.model.Banner
import com.example.data.model.Chapter
import com.example.data.model.Course
import com.example.data.model.EnrollmentRequest
import com.example.data.model.McqTest
import com.example.data.model.Note
import com.example.data.model.User
import com.example.data.model.Video
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The cloud side: Firebase Realtime Database, Authentication and Storage. Database layout:
 * banners/{id}, courses/{id}, chapters/{courseId}/{chapterId}, notes/{chapterId}/{noteId},
 * videos/{chapterId}/{videoId}, mcqTests/{courseId}/{testId}, enrollmentRequests/{id},
 * userEnrollments/{uid}/{courseId} = true, users/{uid} (with activeDeviceId), notifications/{id},
 * appUpdate, settings/screenRecordingAllowed. Storage: apks/app-v{versionCode}.apk.
 *
 * observe* emit the node at once and on every change until the collector stops; fetch* read it
 * once. Content saves throw on failure; calls returning Result report it there instead.
 */
class FirebaseService(private val context: Context) {
    private val auth = FirebaseAuth.getInstance()
    private val root = FirebaseDatabase.getInstance().reference

    /** The database root, for activeDeviceIdFlow. */
    val dbRef: DatabaseReference? = root

    private fun <T> observe(path: String, createListener: (ProducerScope<T>) -> ValueEventListener): Flow<T> = callbackFlow {
        val ref = root.child(path)
        val registered = ref.addValueEventListener(createListener(this))
        awaitClose { ref.removeEventListener(registered) }
    }

    private suspend fun <T> fetch(path: String, type: Class<T>): List<T> =
        root.child(path).get().await().children.mapNotNull { it.getValue(type) }

    private suspend fun set(path: String, value: Any?) {
        root.child(path).setValue(value).await()
    }

    // ── Content ──────────────────────────────────────────────────────

    fun observeBanners(): Flow<List<Banner>> = observe("banners", ::BannersListener)
    fun observeCourses(): Flow<List<Course>> = observe("courses", ::CoursesListener)
    fun observeChapters(courseId: String): Flow<List<Chapter>> = observe("chapters/$courseId") { ChaptersListener(it, courseId) }
    fun observeNotes(chapterId: String): Flow<List<Note>> = observe("notes/$chapterId") { NotesListener(it, chapterId) }
    fun observeVideos(chapterId: String): Flow<List<Video>> = observe("videos/$chapterId") { ObserveVideosListener(it, chapterId) }
    fun observeMcqTests(courseId: String): Flow<List<McqTest>> = observe("mcqTests/$courseId", ::McqTestsListener)

    suspend fun fetchBanners(): List<Banner> = fetch("banners", Banner::class.java)
    suspend fun fetchCourses(): List<Course> = fetch("courses", Course::class.java)
    suspend fun fetchChapters(courseId: String): List<Chapter> = fetch("chapters/$courseId", Chapter::class.java)
    suspend fun fetchNotes(chapterId: String): List<Note> = fetch("notes/$chapterId", Note::class.java)
    suspend fun fetchVideos(chapterId: String): List<Video> = fetch("videos/$chapterId", Video::class.java)
    suspend fun fetchMcqTests(courseId: String): List<McqTest> = fetch("mcqTests/$courseId", McqTest::class.java)

    suspend fun saveBanner(banner: Banner) = set("banners/${banner.id}", banner)
    suspend fun deleteBanner(bannerId: String) = set("banners/$bannerId", null)
    suspend fun saveCourse(course: Course) = set("courses/${course.id}", course)
    suspend fun deleteCourse(courseId: String) = set("courses/$courseId", null)
    suspend fun saveChapter(chapter: Chapter) = set("chapters/${chapter.courseId}/${chapter.id}", chapter)
    suspend fun deleteChapter(courseId: String, chapterId: String) = set("chapters/$courseId/$chapterId", null)
    suspend fun saveNote(note: Note) = set("notes/${note.chapterId}/${note.id}", note)
    suspend fun deleteNote(chapterId: String, noteId: String) = set("notes/$chapterId/$noteId", null)
    suspend fun saveVideo(video: Video) = set("videos/${video.chapterId}/${video.id}", video)
    suspend fun deleteVideo(chapterId: String, videoId: String) = set("videos/$chapterId/$videoId", null)
    suspend fun saveMcqTest(test: McqTest) = set("mcqTests/${test.courseId}/${test.id}", test)
    suspend fun deleteMcqTest(courseId: String, testId: String) = set("mcqTests/$courseId/$testId", null)

    // ── Auth and users ───────────────────────────────────────────────

    /** Creates the account (which signs it in) and writes its profile under users/{uid}. */
    suspend fun registerUser(name: String, email: String, pass: String, role: String): Result<User> = runCatching {
        val account = auth.createUserWithEmailAndPassword(email, pass).await().user!!
        account.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build()).await()
        User(uid = account.uid, name = name, email = email, role = role, joinedDate = today()).also { saveUserProfile(it) }
    }

    /** The signed-in uid. */
    suspend fun loginUser(email: String, pass: String): Result<String> = runCatching {
        auth.signInWithEmailAndPassword(email, pass).await().user!!.uid
    }

    suspend fun sendPasswordReset(email: String): Result<Unit> = runCatching {
        auth.sendPasswordResetEmail(email).await()
    }

    /** The uid and whether the account is new; a new account gets a student profile. */
    suspend fun signInWithGoogleIdToken(idToken: String): Result<Pair<String, Boolean>> = runCatching {
        val result = auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).await()
        val account = result.user!!
        val isNew = result.additionalUserInfo?.isNewUser == true
        if (isNew) saveUserProfile(User(account.uid, account.displayName.orEmpty(), account.email.orEmpty(), "student", today()))
        account.uid to isNew
    }

    fun logout() = auth.signOut()
    fun isUserLoggedIn(): Boolean = auth.currentUser != null
    fun getCurrentUserEmail(): String? = auth.currentUser?.email
    fun getCurrentUserDisplayName(): String? = auth.currentUser?.displayName
    fun getCurrentUserId(): String? = auth.currentUser?.uid

    suspend fun getUserProfile(uid: String): User? = root.child("users/$uid").get().await().getValue(User::class.java)
    suspend fun saveUserProfile(user: User) = set("users/${user.uid}", user)
    suspend fun updateActiveDeviceId(uid: String, deviceId: String) = set("users/$uid/activeDeviceId", deviceId)
    fun observeActiveDeviceId(uid: String): Flow<String?> = activeDeviceIdFlow(uid, this)
    fun observeAllUsers(): Flow<List<User>> = observe("users", ::UsersListener)

    /** Removes the profile and the enrollments; the sign-in account itself stays (the client SDK cannot delete another user). */
    suspend fun deleteUserAccount(uid: String): Result<Unit> = runCatching {
        set("users/$uid", null)
        set("userEnrollments/$uid", null)
    }

    // ── Enrollment ───────────────────────────────────────────────────

    fun observeAllEnrollmentRequests(): Flow<List<EnrollmentRequest>> = observe("enrollmentRequests", ::EnrollmentRequestsListener)
    fun observeUserEnrollments(uid: String): Flow<List<String>> = observe("userEnrollments/$uid", ::ObserveUserEnrollmentsListener)
    fun observeAllUserEnrollmentsMap(): Flow<Map<String, List<String>>> = observe("userEnrollments", ::UserEnrollmentsMapListener)

    suspend fun saveEnrollmentRequest(request: EnrollmentRequest): Result<Unit> =
        runCatching { set("enrollmentRequests/${request.id}", request) }

    suspend fun updateEnrollmentRequestStatus(requestId: String, status: String): Result<Unit> =
        runCatching { set("enrollmentRequests/$requestId/status", status) }

    suspend fun saveUserEnrollment(userId: String, courseId: String): Result<Unit> =
        runCatching { set("userEnrollments/$userId/$courseId", true) }

    // ── Notifications, app update, settings ──────────────────────────

    fun observeNotifications(): Flow<List<AppNotification>> = observe("notifications", ::ObserveNotificationsListener)

    /** A blank id gets a new push key. */
    suspend fun sendNotification(notification: AppNotification): Result<Unit> = runCatching {
        val ref = if (notification.id.isBlank()) root.child("notifications").push() else root.child("notifications/${notification.id}")
        ref.setValue(notification.copy(id = ref.key!!)).await()
    }

    suspend fun deleteNotification(notificationId: String): Result<Unit> = runCatching { set("notifications/$notificationId", null) }

    fun observeAppUpdate(): Flow<AppUpdateInfo?> = observe("appUpdate", ::AppUpdateListener)
    suspend fun publishAppUpdate(update: AppUpdateInfo): Result<Unit> = runCatching { set("appUpdate", update) }

    /** Uploads the APK to apks/app-v{versionCode}.apk; gives its download URL and size, progress in percent. */
    suspend fun uploadApkFile(fileUri: Uri, versionCode: Int, onProgress: (Int) -> Unit): Result<Pair<String, Long>> = runCatching {
        val bytes = context.contentResolver.openInputStream(fileUri)!!.use { it.readBytes() }
        val ref = FirebaseStorage.getInstance().reference.child("apks/app-v$versionCode.apk")
        ref.putBytes(bytes).addOnProgressListener { onProgress((100 * it.bytesTransferred / it.totalByteCount).toInt()) }.await()
        ref.downloadUrl.await().toString() to bytes.size.toLong()
    }

    fun observeScreenRecordingAllowed(): Flow<Boolean> = observe("settings/screenRecordingAllowed", ::ObserveScreenRecordingAllowedListener)
    suspend fun setScreenRecordingAllowed(allowed: Boolean): Result<Unit> = runCatching { set("settings/screenRecordingAllowed", allowed) }

    private fun today() = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
}
