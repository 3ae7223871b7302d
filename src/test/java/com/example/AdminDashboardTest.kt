/*
 * Drives the admin dashboard through the real screens, using AppDriver's waiting finders.
 * FirebaseService seeds data straight into the back end, and the activity's LmsViewModel is read
 * to check the state the screens produce. Each test first writes what it needs, such as student
 * accounts and enrollment requests, then signs in as a fresh admin through openDashboard and works
 * the tabs by their labels. pick answers a file picker through Robolectric's shadow activity, and
 * seek scrolls lazy lists to items not yet composed. Student accounts must be made before signing
 * in, because student() logs the service out afterwards.
 */
package com.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.WindowManager
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.example.data.model.EnrollmentRequest
import com.example.data.remote.FirebaseService
import com.example.ui.viewmodel.LmsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

/** The admin dashboard (job 12) through MainActivity, signed in as an admin. */
class AdminDashboardTest : AppDriver() {
    /**
     * Lazy, so the service is built on first use inside a test, once the rule has launched the
     * activity whose application it needs.
     */
    private val service by lazy { FirebaseService(activity.application) }
    /**
     * Looked up on each read, but ViewModelProvider hands back the activity's one LmsViewModel, so
     * this reads the same state the screens show.
     */
    private val viewModel get() = ViewModelProvider(activity)[LmsViewModel::class.java]

    /** A student account made in the back end (before anyone signs in); returns its uid. */
    private fun student(name: String) = runBlocking {
        // The nanoTime suffix gives every call a new email, since registering one that already
        // exists fails. Logging out straight away leaves Login on screen for signIn.
        service.registerUser(name, "${name.lowercase()}${System.nanoTime()}@mail.com", "secret1", "student").getOrThrow().uid.also { service.logout() }
    }

    private fun openDashboard() {
        signIn(admin = true)
        tapIcon("Admin Dashboard")
        waitFor("Admin Dashboard")
    }

    /**
     * Waits up to 10 s until no node contains the text; used for removed rows and for a snackbar
     * going away, and fails by timeout if the text stays.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, true).fetchSemanticsNodes().isEmpty() }

    /** Taps [button] and answers the file picker it opens with [file]. */
    private fun pick(button: String, file: File) {
        tap(button)
        // The tap started the picker for a result; the shadow hands back that request and feeds it
        // RESULT_OK with the file's Uri as data, as a system picker would.
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
    }

    /** Scrolls whichever list holds [text] to it, once it is there. */
    private fun seek(text: String, timeoutMs: Long = 15_000) = rule.waitUntil(timeoutMs) {
        // Tries each scrollable node in turn: performScrollToNode throws when that list has no
        // matching item, runCatching makes it false, and waitUntil retries until some list reaches
        // the text or the timeout fails the test.
        val lists = rule.onAllNodes(hasScrollToNodeAction())
        lists.fetchSemanticsNodes().indices.any { runCatching { lists[it].performScrollToNode(hasText(text, true)) }.isSuccess }
    }

    /**
     * Kotlin's infix and binds tighter than !=, so this tests the masked flag: true while
     * FLAG_SECURE blocks screenshots and recording.
     */
    private val secure get() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun enrollmentRequestsAreApprovedOrRejected() {
        val uid = student("Ravi")
        // An 8×8 PNG encoded below as r1's payment screenshot; r2 gets none.
        val shot = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking {
            // r1 has timestamp 2 and r2 has timestamp 1, so r1 is listed first and the first
            // Approve Access tap hits it.
            service.saveEnrollmentRequest(EnrollmentRequest("r1", uid, "Ravi", "ravi@mail.com", "course_python", "Python Programming",
                499.0, "UTR111", Base64.encodeToString(shot.toByteArray(), Base64.NO_WRAP), timestamp = 2))
            service.saveEnrollmentRequest(EnrollmentRequest("r2", uid, "Ravi", "ravi@mail.com", "course_ccc", "CCC", 299.0, "UTR222", timestamp = 1))
        }
        openDashboard()
        tap("Enrollments")
        waitFor("UTR111")
        // Opens r1's screenshot dialog; it is closed before the capture so the list itself is
        // saved.
        tap("Full Proof")
        waitFor("Payment Screenshot Proof")
        tap("Close")
        screenshot("admin_enrollments")
        // The newest request comes first: approving it enrolls the student.
        tap("Approve Access")
        // Approval is checked through the view model's uid-to-course-ids map rather than on
        // screen.
        rule.waitUntil(10_000) { viewModel.allUserEnrollmentsMap.value[uid].orEmpty().contains("course_python") }
        // Under the Pending filter the approved r1 drops out, so the next Reject tap can only hit
        // r2.
        tap("Pending")
        gone("UTR111")
        tap("Reject")
        rule.waitUntil(10_000) { viewModel.allEnrollmentRequests.value.any { it.id == "r2" && it.status == "REJECTED" } }
        assertEquals("APPROVED", viewModel.allEnrollmentRequests.value.first { it.id == "r1" }.status)
        // Rejecting r2 must not enroll the student in its course.
        assertFalse(viewModel.allUserEnrollmentsMap.value[uid].orEmpty().contains("course_ccc"))
        tap("All")
        // The field labelled for student names also matches UTR numbers: only r2 stays listed.
        type("Search by student name", "UTR222")
        gone("UTR111")
        waitFor("UTR222")
    }

    @Test
    fun privateCourseStaysWithAdminsWhileBannerAndNotificationReachStudents() {
        openDashboard()
        screenshot("admin_courses")
        tapIcon("Add Course")
        type("Course Name", "Kotlin Basics")
        // Flips the visibility switch; the student half of the test shows the saved course hidden
        // from students.
        tap("Visible to students")
        tap("Save")
        seek("Kotlin Basics")
        tap("Banners")
        tap("Create New Announcement Banner")
        type("Banner Title", "Diwali Offer")
        tap("Save")
        seek("Diwali Offer")
        screenshot("admin_banners")
        tap("Notifications")
        type("Title", "Exam on Monday")
        type("Message", "Bring your ID card")
        tap("Send")
        waitFor("Exam on Monday")
        screenshot("admin_notifications")
        // Back on Main the new course and banner show for the admin on Home and in the Courses
        // tab.
        tapIcon("Back")
        seek("Kotlin Basics")
        seek("Diwali Offer")
        tap("Courses")
        seek("Kotlin Basics")
        tap("Profile")
        tap("Sign Out")
        // A student gets no dashboard, but the notification reaches their inbox.
        signUp()
        // The dashboard's toolbar icon is absent for a student.
        assertTrue(rule.onAllNodesWithContentDescription("Admin Dashboard").fetchSemanticsNodes().isEmpty())
        tap("Courses")
        seek("Python Programming")
        // seek times out after 3 s when the course never appears; runCatching turns that failure
        // into false.
        assertFalse(runCatching { seek("Kotlin Basics", 3_000) }.isSuccess)
        tap("Notifications")
        waitFor("Exam on Monday")
    }

    @Test
    fun studentsScreenRecordingTestsAndUpdates() {
        // Made before openDashboard, since student() would sign the admin out.
        student("Meena")
        openDashboard()
        tap("Students")
        waitFor("Meena")
        tapIcon("Remove student")
        tap("Remove")
        gone("Meena")
        waitFor("No students found.")

        tap("Settings")
        // Recording starts blocked; each toggle of the setting flips the window flag, waited for
        // because the change arrives asynchronously.
        assertTrue(secure)
        tap("Allow screen recording")
        rule.waitUntil(10_000) { !secure }
        tap("Allow screen recording")
        rule.waitUntil(10_000) { secure }

        tap("MCQ Tests")
        tap("Python Programming")
        type("Test Title", "Loops Quiz")
        val csv = File.createTempFile("quiz", ".csv").apply {
            // A header row plus two questions; correct is the 1-based option index (option2 is 4).
            // The second question is quoted because it holds a comma, and six columns per row are
            // still expected.
            writeText("question,option1,option2,option3,option4,correct\nWhat is 2+2?,3,4,5,6,2\n\"Loop, keyword?\",for,loop,each,repeat,1\n")
        }
        pick("Upload MCQ Questions CSV Test", csv)
        waitFor("Loops Quiz • 2 Questions")
        waitFor("Test uploaded with 2 questions")
        gone("Test uploaded with 2 questions") // the snackbar would take the taps below

        tap("App Update")
        // The picked APK is a 4096-byte temp file of zeros.
        pick("Choose APK File", File.createTempFile("app", ".apk").apply { writeBytes(ByteArray(4096)) })
        type("Version Code", "999")
        type("Version Name", "9.9")
        type("Changelog", "Faster quizzes")
        // Marked mandatory, so the update prompt must offer no Later button.
        tap("Mandatory update")
        screenshot("admin_app_update")
        tap("Publish")
        // Every signed-in user is told of a version newer than theirs; a mandatory one can't be put off.
        waitFor("Update available: 9.9")
        waitFor("Faster quizzes")
        assertFalse(has("Later"))
        tap("Download")
        // Download opens the published APK URL with ACTION_VIEW; the intent is caught by the
        // shadow rather than launched.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(viewModel.appUpdateInfo.value?.apkUrl, opened.dataString)
        assertEquals(999, viewModel.appUpdateInfo.value?.versionCode)
    }
}
