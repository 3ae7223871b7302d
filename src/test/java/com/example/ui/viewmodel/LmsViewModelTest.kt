/*
 * Drives LmsViewModel under Robolectric against the in-memory FirebaseAuth and FirebaseDatabase
 * and the shadow notification manager, covering sign-in, forced logout, enrollment approval,
 * notification counting and MCQ CSV upload. Asynchronous ViewModel work is awaited by polling a
 * ViewModel value through settleUntil. Checks made on the calling thread are asserted at once.
 * Some steps act through vm.repository directly, as another device or an administrator would.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.AppNotification
import com.example.data.model.EnrollmentRequest
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LmsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vm = LmsViewModel(app)

    @After
    fun clearDatabase() {
        FirebaseDatabase.getInstance().reference.removeValue()
    }

    /**
     * Each of up to 300 rounds advances the main looper by 20 ms of Robolectric time, checks the
     * condition, then sleeps 5 ms of real time for background work, giving up after 6 s of looper
     * time.
     */
    private fun settleUntil(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun register(name: String = "Mira"): String {
        // nanoTime keeps each email unique, because auth accounts survive clearDatabase.
        val email = "mira${System.nanoTime()}@mail.com"
        // secret1 has seven characters, which meets the six-character minimum.
        vm.register(name, email, "secret1")
        settleUntil("sign-in") { vm.isUserLoggedIn.value && vm.currentUser.value.name == name }
        return email
    }

    @Test
    fun signInStateProfileAndWrongPassword() {
        val email = register()
        assertEquals(email, vm.currentUser.value.email)
        assertEquals("student", vm.currentUser.value.role)
        vm.logout()
        assertFalse(vm.isUserLoggedIn.value)

        vm.login(email, "wrong-password")
        // The account exists, so this is the wrong-password failure, and the test waits only for
        // some message to appear.
        settleUntil("error message") { vm.userMessage.value != null }
        assertFalse(vm.isUserLoggedIn.value)

        vm.login("", "")
        // Blank input is rejected synchronously, so no settling is needed before reading this
        // message.
        assertEquals("Please enter email and password", vm.userMessage.value)
        vm.login(email, "secret1")
        settleUntil("login") { vm.isUserLoggedIn.value && vm.currentUser.value.email == email }
    }

    @Test
    fun signInElsewhereForcesLogout() {
        register()
        val uid = vm.currentUser.value.uid
        // Writing another device id for this user, as a sign-in elsewhere would, should reach the
        // ViewModel's listener and sign it out.
        runBlocking { vm.repository.updateActiveDeviceId(uid, "another-device") }
        settleUntil("forced logout") { !vm.isUserLoggedIn.value }
        assertEquals("Your account was logged in on another device. You have been logged out.", vm.userMessage.value)
    }

    @Test
    fun approvedRequestEnrollsInPaidCourse() {
        register()
        val uid = vm.currentUser.value.uid
        settleUntil("courses") { vm.courses.value.any { it.id == "course_python" } }
        vm.requestEnrollment("course_python", "UTR123", "")
        settleUntil("pending request") { vm.userEnrollmentRequests.value.any { it.status == "PENDING" } }
        val request: EnrollmentRequest = vm.userEnrollmentRequests.value.single()
        assertEquals(499.0, request.amount, 0.0)
        runBlocking { vm.repository.approveEnrollmentRequest(request) }
        settleUntil("enrolled ids") { "course_python" in vm.userEnrolledCourseIds.value }
        assertEquals(uid, request.userId)
    }

    @Test
    fun newNotificationIsPushedAndCountedUntilRead() {
        register()
        // Waits for the baseline so that both notifications below arrive as new ones.
        settleUntil("first emission") { vm.notificationPushBaselineSet }
        runBlocking { vm.repository.sendNotification(AppNotification(title = "Exam on Monday", body = "Room 4")).getOrThrow() }
        runBlocking { vm.repository.sendNotification(AppNotification(title = "Not yours", body = "x", audience = "someone-else")).getOrThrow() }
        // Only the notification without a foreign audience is counted.
        settleUntil("unread count") { vm.unreadNotificationCount.value == 1 }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // android.title is the title extra of a posted notification, and the other-audience
        // notification is not posted at all.
        assertEquals(listOf("Exam on Monday"), posted.map { it.extras.getString("android.title") })
        vm.markNotificationsRead()
        assertEquals(0, vm.unreadNotificationCount.value)
    }

    @Test
    fun csvUploadMakesTestAndRefusesBadRow() {
        register()
        vm.loadCourse("course_ccc")
        // The quoted first question holds a comma that must not split the field, and the header
        // line does not become a question.
        vm.uploadMcqCsv("course_ccc", "Basics", "question,option1,option2,option3,option4,correct\n" +
            "\"2 + 2, doubled?\",8,4,2,6,1\nCPU stands for?,Central Processing Unit,Core Power Unit,Control Unit,None,1")
        settleUntil("test saved") { vm.mcqTests.value.any { it.title == "Basics" } }
        val test = vm.mcqTests.value.single { it.title == "Basics" }
        assertEquals(listOf("2 + 2, doubled?", "CPU stands for?"), test.questions.map { it.question })
        assertEquals(1, test.questions[0].correctOption)

        // The correct answer 5 lies outside the four options, and with no header this line is
        // reported as row 1.
        vm.uploadMcqCsv("course_ccc", "Broken", "Q1,a,b,c,d,5")
        assertTrue(vm.userMessage.value!!.startsWith("CSV row 1 is not valid"))
        // Four fields instead of six fail the same way.
        vm.uploadMcqCsv("course_ccc", "Short", "Q1,a,b,c")
        assertTrue(vm.userMessage.value!!.startsWith("CSV row 1 is not valid"))
    }
}
