package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.data.remote.FirebaseService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The one driver of the screen tests: MainActivity as a user starts it, with finders that wait,
 * sign-up / sign-in through the screens, and PNG screenshots in target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppDriver {
    /**
     * Launches MainActivity before each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val activity get() = rule.activity

    // The in-memory Firebase stand-ins live as long as the test JVM: start each test from an empty database.
    @After
    fun clearDatabase() {
        FirebaseDatabase.getInstance().reference.removeValue()
        // Signing out makes the next launch start at Login.
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * waitUntil throws on timeout; otherwise the first matching node is returned.
     */
    fun waitFor(text: String, timeoutMs: Long = 15_000, substring: Boolean = true): SemanticsNodeInteraction {
        rule.waitUntil(timeoutMs) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodesWithText(text, substring)[0]
    }

    /**
     * Checks once after idle, without waiting, so it can assert absence.
     */
    fun has(text: String): Boolean {
        rule.waitForIdle()
        return rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the first node whose whole text is [text]. */
    fun tap(text: String) {
        // Whole-text match, so "Pending" does not hit "Pending Approval".
        waitFor(text, substring = false).performScrollToSafe().performClick()
        rule.waitForIdle()
    }

    fun tapIcon(description: String) {
        rule.onNodeWithContentDescription(description).performClick()
        rule.waitForIdle()
    }

    /** Types into the text field labelled [label]. */
    fun type(label: String, text: String) {
        // The field is found by a label substring; onNode fails unless exactly one field matches.
        rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performScrollToSafe().performTextInput(text)
        rule.waitForIdle()
    }

    /**
     * performScrollTo fails on nodes outside a scrollable container; that is ignored so the click
     * still happens.
     */
    private fun SemanticsNodeInteraction.performScrollToSafe() = apply { runCatching { performScrollTo() } }

    /** Registers a student through Login -> Register and lands on Main. */
    fun signUp(name: String = "Asha Student", email: String = "asha${System.nanoTime()}@mail.com", password: String = "secret1"): String {
        waitFor("Create an account", 20_000)
        tap("Create an account")
        type("Full Name", name)
        type("Email", email)
        type("Password", password)
        tap("Register")
        waitFor("Home")
        return email
    }

    /** An account made straight in the back end (optionally an admin), then signed in through Login. */
    fun signIn(email: String = "admin${System.nanoTime()}@mail.com", password: String = "secret1", admin: Boolean = false): String {
        val service = FirebaseService(activity.application)
        runBlocking {
            // The uid is not used; logout returns the app to Login for the sign-in below.
            val user = service.registerUser(if (admin) "Admin" else "Ravi", email, password, if (admin) "admin" else "student").getOrThrow()
            service.logout()
            user.uid
        }
        waitFor("Create an account", 20_000)
        type("Email", email)
        type("Password", password)
        tap("Login")
        waitFor("Home")
        return email
    }

    fun screenshot(name: String) {
        rule.waitForIdle()
        val view = activity.window.decorView
        // createBitmap throws if the window has not been laid out and has zero size.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        // The path is relative to the test's working directory.
        File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }.outputStream().use {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
