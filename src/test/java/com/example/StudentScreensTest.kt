/*
 * Walks the first-run and student flows through the real activity: splash, login, register, home,
 * search, notifications and Google sign-in, saving PNGs along the way. Most tests start signed out
 * and either register through the screens with signUp or make an account in the back end and log
 * in with signIn. The login test makes its account with FirebaseService and logs out, so Login
 * shows. Checks go by visible text and content descriptions; the unread badge is read by its
 * description.
 */
package com.example

import android.Manifest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.lifecycle.ViewModelProvider
import com.example.data.remote.FirebaseService
import com.example.ui.viewmodel.LmsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start and the student screens, as a user goes through them; each passed screen is saved as a PNG. */
class StudentScreensTest : AppDriver() {

    @Test
    fun splashThenLogin() {
        waitFor("Preparing your courses")
        // At start the activity asks for notification permission alone; single() fails if none or
        // several permissions were requested together.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        screenshot("splash")
        // Up to 20 s lets the splash finish before Login appears.
        waitFor("Create an account", 20_000)
        assertTrue(has("Forgot Password?") && has("Sign in with Google"))
        screenshot("login")
    }

    @Test
    fun registerThenMain() {
        waitFor("Create an account", 20_000)
        tap("Create an account")
        waitFor("Full Name")
        screenshot("register")
        // Back to Login first, since signUp begins from the Create an account link.
        tap("Already have an account? Login")
        signUp(name = "Asha Student")
        waitFor("Hello, Asha Student")
    }

    @Test
    fun loginSaysEmptyFieldsWrongPasswordAndResets() {
        val email = "ravi${System.nanoTime()}@mail.com"
        // Made and logged out before the screens load, so the account exists but Login is showing.
        runBlocking { FirebaseService(activity.application).run { registerUser("Ravi", email, "secret1", "student").getOrThrow(); logout() } }
        waitFor("Create an account", 20_000)
        // Login with both fields empty gives the prompt instead of a sign-in attempt.
        tap("Login")
        waitFor("Please enter email and password")
        type("Email", email)
        type("Password", "wrong-pass")
        tap("Login")
        waitFor("The password is invalid")
        // A wrong password keeps the user on Login.
        assertFalse(has("Home"))
        tap("Forgot Password?")
        // The confirmation echoes the address the reset went to.
        waitFor("Password reset email sent to $email")
    }

    @Test
    fun homeShowsSeededBannersAndCourses() {
        signIn()
        // A seeded banner title and a seeded course title, shown without any admin writes.
        waitFor("Welcome to Studyspace LMS")
        waitFor("O Level (NIELIT)")
        screenshot("home")
        tap("Courses")
        waitFor("All Courses")
        screenshot("courses")
    }

    @Test
    fun searchFindsChapterAndOpensItsCourse() {
        signUp()
        tap("Search")
        // The lower-case query finds a title written in capitals.
        type("Search courses", "control flow")
        waitFor("Chapter 2: Control Flow & Decision Making")
        screenshot("search")
        tap("Chapter 2: Control Flow & Decision Making")
        // The course screen replaces Main: the search field is gone.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
    }

    // A note names only its chapter: its course is looked up in the cache.
    @Test
    fun searchOpensANotesCourse() {
        signUp()
        tap("Search")
        type("Search courses", "Conditional Statements")
        tap("Topic 1: Conditional Statements PDF")
        // Same check as the chapter search: with no text field left, the course screen has
        // replaced Main.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun unreadCountClearsWhenInboxOpens() {
        signUp()
        // Sent through the activity's view model as an admin would; the badge then reads 1 unread.
        ViewModelProvider(activity)[LmsViewModel::class.java].sendNotification("Exam tomorrow", "Bring your admit card.")
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("1 unread").fetchSemanticsNodes().isNotEmpty() }
        tap("Notifications")
        waitFor("Bring your admit card.")
        // Opening the inbox marks the notification read and the badge description goes away.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("1 unread").fetchSemanticsNodes().isEmpty() }
        screenshot("notifications")
    }

    // Robolectric loops on a Dialog holding a text field in windows wider than 320dp (robolectric#8460).
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    fun googleSignInShowsProfileAndSignOutReturnsToLogin() {
        waitFor("Create an account", 20_000)
        tap("Sign in with Google")
        // The Google dialog asks only for an account email; that address then shows on Profile.
        type("Google account email", "meera@gmail.com")
        tap("Continue")
        waitFor("Home")
        tap("Notifications")
        waitFor("No notifications yet.")
        tap("Profile")
        waitFor("meera@gmail.com")
        screenshot("profile")
        tap("Sign Out")
        waitFor("Create an account")
    }
}
