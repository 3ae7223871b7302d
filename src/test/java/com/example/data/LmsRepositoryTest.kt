/*
 * Exercises LmsRepository without screens, built as the app builds it from an in-memory Room
 * database and FirebaseService. Before each test setUp clears the shared Firebase database and
 * signs out, so a test sees only its own writes, and a fresh Room database is closed after each
 * test. The tests cover seeding, content writes checked in both Room through repo.dao and the
 * remote through fetches, search, enrollment status, accounts and the active device,
 * notifications, and update and screen-recording settings. Flows are read with first(), or with
 * firstWhere when the wanted value arrives later from Firebase.
 */
package com.example.data

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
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
import com.example.data.model.SearchResultType
import com.example.data.model.Video
import com.example.data.remote.FirebaseService
import com.example.data.remote.InitialData
import com.example.data.repository.LmsRepository
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data jobs through LmsRepository as the app builds it: Room plus FirebaseService on the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LmsRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var repo: LmsRepository
    /**
     * Reads the repository's own FirebaseService, so remote checks see exactly what the repository
     * wrote.
     */
    private val remote get() = repo.firebaseService

    @Before
    fun setUp() {
        // The Firebase instances outlive a test, so their data and signed-in user are cleared
        // here.
        FirebaseDatabase.getInstance().reference.removeValue()
        FirebaseAuth.getInstance().signOut()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A new in-memory database per test starts the cache empty.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        repo = LmsRepository(db.lmsDao(), FirebaseService(context))
    }

    @After
    fun tearDown() = db.close()

    /**
     * Waits up to 5 s for the first emission matching the predicate; otherwise withTimeout throws
     * and fails the test.
     */
    private suspend fun <T> Flow<T>.firstWhere(predicate: (T) -> Boolean) = withTimeout(5_000) { first(predicate) }

    @Test
    fun seedFillsTheCacheOnceAndFirebaseRefreshesIt() = runBlocking {
        repo.seedInitialDataIfNeeded()
        // Seeding twice must not duplicate: counts still equal the sample sizes.
        repo.seedInitialDataIfNeeded()
        assertEquals(InitialData.sampleCourses.size, repo.getCourses().first().size)
        assertEquals(InitialData.sampleBanners.size, repo.getBanners().first().size)
        // Chapters come back sorted by order, 1 to 5.
        assertEquals(listOf(1, 2, 3, 4, 5), repo.getChapters("course_python").first().map { it.order })
        assertEquals(2, repo.getMcqTests("course_python").first().size)
        // no cached chapters: the course keeps its own count
        assertEquals(3, repo.dao.getCourseById("course_tally")!!.chaptersCount)
        remote.saveCourse(Course("c_remote", "From the cloud"))
        // The course was written only to the remote; its appearing in the Room-backed flow shows
        // the repository copies remote changes into the cache.
        repo.getCourses().firstWhere { list -> list.any { it.id == "c_remote" } }
        // Makes runBlocking, and so the test method, return Unit; otherwise it would return the
        // list and JUnit 4 would reject a non-void test.
        Unit
    }

    @Test
    fun contentSaveAndDeleteReachBothStores() = runBlocking {
        repo.saveCourse(Course("c1", "Kotlin", chaptersCount = 7))
        assertEquals(7, repo.dao.getCourseById("c1")!!.chaptersCount)
        repo.saveChapter(Chapter("ch1", "c1", "Basics", order = 2))
        repo.saveChapter(Chapter("ch2", "c1", "Intro", order = 1))
        // Sorted by order, not insertion: ch2 (order 1) comes before ch1 (order 2).
        assertEquals(listOf("ch2", "ch1"), repo.getChapters("c1").first().map { it.id })
        // Once chapters exist, the count follows them: the given 7 becomes 2 after two saves and 1
        // after the delete below.
        assertEquals(2, remote.fetchCourses().single().chaptersCount)
        repo.deleteChapter("c1", "ch1")
        assertEquals(1, repo.dao.getCourseById("c1")!!.chaptersCount)
        assertEquals(listOf("ch2"), remote.fetchChapters("c1").map { it.id })

        val test = McqTest("t1", "c1", 1, "Quiz", listOf(McqQuestion("q1", "2+2?", "3", "4", "5", "6", 2)))
        repo.saveMcqTest(test)
        repo.saveNote(Note("n1", "ch2", "Slides"))
        repo.saveVideo(Video("v1", "ch2", "Talk"))
        repo.insertOrUpdateBanner(Banner("b1", "Offer", isEnabled = false))
        assertEquals(test, repo.getMcqTests("c1").first().single())
        assertEquals(test, remote.fetchMcqTests("c1").single())
        assertEquals("Slides", remote.fetchNotes("ch2").single().title)
        assertEquals("Talk", repo.getVideos("ch2").first().single().title)
        // Reads the raw value at banners/b1/isEnabled, so false must be stored under that key; a
        // missing key would read null and fail.
        val enabled = FirebaseDatabase.getInstance().reference.child("banners/b1/isEnabled").get().await()
        assertEquals(false, enabled.getValue(Boolean::class.java))

        repo.deleteMcqTest("c1", "t1")
        repo.deleteNote("ch2", "n1")
        repo.deleteVideo("ch2", "v1")
        repo.deleteBanner("b1")
        repo.deleteCourse("c1")
        // Each delete must clear both Room and the remote; deleting the course also removes its
        // Room row.
        assertTrue(repo.getMcqTests("c1").first().isEmpty() && remote.fetchMcqTests("c1").isEmpty())
        assertTrue(repo.getNotes("ch2").first().isEmpty() && remote.fetchVideos("ch2").isEmpty())
        assertTrue(remote.fetchBanners().isEmpty() && remote.fetchCourses().isEmpty())
        assertNull(repo.dao.getCourseById("c1"))
    }

    @Test
    fun searchMatchesEveryTypeAndBlankMatchesNothing() = runBlocking {
        repo.seedInitialDataIfNeeded()
        // A whitespace-only query returns nothing rather than everything.
        assertTrue(repo.searchAll("  ").isEmpty())
        // The seeded data holds a match for every SearchResultType.
        assertEquals(SearchResultType.values().toSet(), repo.searchAll("python").map { it.type }.toSet())
    }

    @Test
    fun enrollmentSubmitApproveReject() = runBlocking {
        val request = EnrollmentRequest("r1", "u1", courseId = "course_python", utrNumber = "1234")
        val other = request.copy(id = "r2", courseId = "course_tally")
        assertTrue(repo.submitEnrollmentRequest(request).isSuccess)
        repo.submitEnrollmentRequest(other)
        // Both requests start PENDING.
        assertEquals(listOf("PENDING", "PENDING"), repo.getUserEnrollmentRequests("u1").first().map { it.status })
        assertTrue(repo.approveEnrollmentRequest(request).isSuccess)
        assertTrue(repo.rejectEnrollmentRequest(other).isSuccess)
        // Only the approved course counts as enrolled; the map is keyed by user id.
        assertEquals(listOf("course_python"), repo.getUserEnrolledCourseIds("u1").first())
        assertEquals(mapOf("u1" to listOf("course_python")), repo.getAllUserEnrollmentsMap().first())
        val statuses = repo.getAllEnrollmentRequests().first().associate { it.id to it.status }
        assertEquals(mapOf("r1" to "APPROVED", "r2" to "REJECTED"), statuses)
    }

    @Test
    fun registerLoginGoogleSignInAndOneDevice() = runBlocking {
        val email = "ann${System.nanoTime()}@mail.com"
        val user = repo.register("Ann", email, "secret1", "student").getOrThrow()
        // Registering also signs the new user in.
        assertTrue(repo.isUserLoggedIn())
        assertEquals("Ann", repo.getCurrentUserDisplayName())
        assertEquals(user, repo.getUserProfile(user.uid))
        // A second registration with the same email fails.
        assertTrue(repo.register("Ann", email, "secret1", "student").isFailure)
        repo.logout()
        assertFalse(repo.isUserLoggedIn())
        assertTrue(repo.login(email, "wrong-password").isFailure)
        assertEquals(user.uid, repo.login(email, "secret1").getOrThrow())
        assertTrue(repo.resetPassword(email).isSuccess)
        // Reset works only for a registered address; the x prefix makes an unknown one.
        assertTrue(repo.resetPassword("x$email").isFailure)

        // a sign-in elsewhere reaches a device that is listening
        repo.updateActiveDeviceId(user.uid, "phone")
        val devices = withTimeout(5_000) {
            // take(2) ends the flow after two values: the current phone, then tablet, written by a
            // coroutine launched on seeing phone; withTimeout keeps a missing update from hanging
            // the test.
            repo.observeActiveDeviceId(user.uid).take(2)
                .onEach { if (it == "phone") launch { repo.updateActiveDeviceId(user.uid, "tablet") } }.toList()
        }
        assertEquals(listOf("phone", "tablet"), devices)

        val gmail = "g$email"
        // A token not made by idTokenFor is refused.
        assertTrue(repo.signInWithGoogleIdToken("standin.forged.token").isFailure)
        val (uid, isNew) = repo.signInWithGoogleIdToken(GoogleSignInStandIn.idTokenFor(gmail)).getOrThrow()
        assertTrue(isNew)
        assertEquals(gmail, repo.getUserProfile(uid)!!.email)
        // A second Google sign-in finds the same uid and reports it as not new.
        assertEquals(uid to false, repo.signInWithGoogleIdToken(GoogleSignInStandIn.idTokenFor(gmail)).getOrThrow())
        // Ann plus the Google user.
        assertEquals(2, repo.getAllUsers().first().size)
        repo.deleteUserAccount(uid).getOrThrow()
        assertNull(repo.getUserProfile(uid))
    }

    @Test
    fun notificationsNewestFirst() = runBlocking {
        repo.sendNotification(AppNotification(title = "old", createdAt = 1))
        repo.sendNotification(AppNotification(title = "new", createdAt = 2))
        // Sorted by createdAt, descending: 2 before 1.
        val list = repo.getNotifications().first()
        assertEquals(listOf("new", "old"), list.map { it.title })
        // Deletes by the id assigned at send time, read back from the list.
        repo.deleteNotification(list[0].id).getOrThrow()
        assertEquals(listOf("old"), repo.getNotifications().first().map { it.title })
    }

    @Test
    fun appUpdateAndScreenRecordingSetting() = runBlocking {
        val apk = File.createTempFile("app", ".apk").apply { writeBytes(ByteArray(1000)) }
        val progress = mutableListOf<Int>()
        // The callback receives upload progress; its last value must be 100, and the size returned
        // equals the 1000 bytes written.
        val (url, size) = repo.uploadApkFile(Uri.fromFile(apk), 3) { progress += it }.getOrThrow()
        assertEquals(1000L, size)
        assertEquals(100, progress.last())
        val updates = repo.getAppUpdateInfo()
        // Nothing is published yet. Each first() collects the flow anew, so the same flow shows
        // the update after publishing.
        assertNull(updates.first())
        repo.publishAppUpdate(AppUpdateInfo(versionCode = 3, apkUrl = url, fileSizeBytes = size)).getOrThrow()
        assertEquals(url, updates.first()!!.apkUrl)

        // Screen recording is off until set.
        assertFalse(repo.getScreenRecordingAllowed().first())
        repo.setScreenRecordingAllowed(true).getOrThrow()
        assertTrue(repo.getScreenRecordingAllowed().first())
    }
}
