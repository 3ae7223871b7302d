/*
 * Drives the Python Programming course screen through the real activity at 320dp width. The first
 * test follows a student: the first note and video open, a later note asks for payment, and a UTR
 * request is sent, so the card shows Pending Approval. The activity's LmsViewModel then approves
 * that request directly, and the card shows Purchased with nothing locked. The second test signs
 * in as an admin, adds a note, a video and a chapter through dialogs, then takes a seeded
 * three-question test and checks the score dialog.
 */
package com.example

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.example.ui.viewmodel.LmsViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The course screen (Python Programming, a paid course seeded from InitialData) through MainActivity.
 * 320dp wide: wider windows make Robolectric loop on a text field in a dialog (robolectric#8460).
 */
@Config(qualifiers = "w320dp-h640dp-xhdpi")
class ChapterScreenTest : AppDriver() {

    /**
     * Full titles, because tap matches a node's whole text.
     */
    private val chapter1 = "Chapter 1: Python Essentials & Setup"
    private val note2 = "Topic 2: Variables, Memory & Data Types PDF"

    /** Opens Python Programming from the Courses tab, once its card shows [state]. */
    private fun openPython(state: String = "Python Programming") {
        tap("Courses")
        // The Courses list is lazy: the Python card must be scrolled into composition before
        // waitFor can see its state label.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Python Programming"))
        waitFor(state)
        tap("Python Programming")
    }

    @Test
    fun paidCourseOpensOnlyFirstItemsUntilTheRequestIsApproved() {
        signUp()
        openPython()
        tap(chapter1)
        screenshot("course_screen")
        // The first note and video open; the second note asks for payment.
        tap("Topic 1: Python Introduction & Installation PDF")
        tapIcon("Close PDF")
        tap("Lecture 1: Python Introduction & Why Learn Python")
        tapIcon("Close Video")
        tap(note2)
        // The first tap with an empty field only shows a validation message; the second, after the
        // UTR is typed, sends the request.
        tap("Submit Request")
        waitFor("Please enter the UTR number")
        type("UTR Number", "412345678901")
        tap("Submit Request")
        waitFor("Enrollment request sent")
        tapIcon("Back")
        openPython("Pending Approval")
        tapIcon("Back")

        // An admin approves the request: everything opens.
        val viewModel = ViewModelProvider(activity)[LmsViewModel::class.java]
        // single() fails unless this student has exactly one request; approving through the view
        // model skips switching accounts.
        viewModel.approveEnrollmentRequest(viewModel.userEnrollmentRequests.value.single())
        openPython("Purchased")
        tap(chapter1)
        tap(note2)
        tapIcon("Close PDF")
        // The second note opened with no payment dialog, and no Locked icon is left anywhere on
        // screen.
        assertTrue(!has("UTR Number") && rule.onAllNodesWithContentDescription("Locked").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun adminAddsChapterNoteVideoAndScoresATest() {
        signIn(admin = true)
        openPython()
        // The card counts 5 seeded chapters; after Add Chapter it must read 6.
        waitFor("5 Chapters")
        tap(chapter1)
        tap("Add Note")
        type("Title", "Topic 4: Strings PDF")
        type("PDF URL", "https://example.com/strings.pdf")
        tap("Save")
        tap("Add Video")
        type("Title", "Lecture 3: Strings")
        type("YouTube URL", "https://youtu.be/abc123")
        tap("Save")
        waitFor("Topic 4: Strings PDF")
        waitFor("Lecture 3: Strings")
        tap(chapter1)
        tap("Add Chapter")
        type("Title", "Chapter 6: File Handling")
        tap("Save")
        waitFor("6 Chapters")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Chapter 6: File Handling"))

        // Test #2 has 3 questions: two right answers of three score 2 / 3.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Loops & Decision Making Test #2"))
        // Both seeded tests show a Start button; the last one in the tree belongs to Test #2, just
        // scrolled into view.
        rule.onAllNodesWithText("Start").onLast().performClick()
        waitFor("Question 1 of 3")
        tap("for")
        tap("Next")
        tap("10")
        tap("Next")
        tap("/")
        tap("Submit Test")
        waitFor("Score: 2 / 3")
        tap("Done")
        // Done closes the score dialog.
        assertFalse(has("Score: 2 / 3"))
    }
}
