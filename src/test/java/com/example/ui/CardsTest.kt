/*
 * Renders CourseCard and ChapterExpandableCard directly into a Robolectric ComponentActivity and
 * uses the empty Compose rule to check which texts and icons appear and which callbacks fire. Each
 * test gets its own resumed activity and sets its content there, and the activity is torn down
 * after each test. The course card's flags sit in a mutableStateOf, so changing them recomposes
 * the card between assertions.
 */
package com.example.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.model.Chapter
import com.example.data.model.Course
import com.example.data.model.Note
import com.example.ui.components.ChapterExpandableCard
import com.example.ui.components.CourseCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A new activity is created for each test instance, and setup() has already moved it through
     * create, start and resume.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity get() = controller.get()

    // A Compose activity left running hangs the next Compose test.
    @After
    fun close() {
        controller.pause().stop().destroy()
        // Runs the main-looper work queued by the teardown before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the given texts that match at least one node, in argument order, so a missing text
     * is left out instead of failing a lookup.
     */
    private fun shown(vararg texts: String) =
        texts.filter { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }

    /** Purchased wins over pending, pending over rejected; only an open paid course offers buying. */
    @Test
    fun courseCardShowsOneState() {
        val flags = mutableStateOf(listOf(false, false, false))
        var bought = 0
        activity.setContent {
            val (purchased, pending, rejected) = flags.value
            CourseCard(Course(name = "Python", isPaid = true, price = 999.0, chaptersCount = 5), {}, purchased, pending, rejected,
                onPurchaseClick = { bought++ }, onRequestEnrollment = {})
        }
        val all = arrayOf("Purchased", "Pending Approval", "Rejected", "Buy Now", "Request Access")
        // With all three flags false, no status label shows and both actions do; the price 999.0
        // is expected to read ₹999.
        assertEquals(listOf("Buy Now", "Request Access", "₹999", "5 Chapters"), shown(*all, "₹999", "5 Chapters"))
        rule.onNodeWithText("Buy Now").performClick()
        assertEquals(1, bought)
        // Each state keeps the lower-ranked flags set, so only the ranking decides which single
        // label remains.
        for ((state, expected) in listOf(listOf(true, true, true) to "Purchased", listOf(false, true, true) to "Pending Approval",
            listOf(false, false, true) to "Rejected")) {
            flags.value = state
            assertEquals(listOf(expected), shown(*all))
        }
    }

    /** Opening selects the chapter; without full access only the first note is unlocked. */
    @Test
    fun chapterCardExpandsWithLocks() {
        var expanded = 0
        val deleted = mutableListOf<Note>()
        val notes = listOf(Note(id = "1", title = "Intro"), Note(id = "2", title = "Loops"))
        activity.setContent {
            ChapterExpandableCard(Chapter(title = "Chapter 1", notesCount = 2), notes, emptyList(), false, {}, {}, true,
                {}, {}, {}, {}, { deleted += it }, {}, onExpand = { expanded++ })
        }
        rule.onNodeWithText("2 Notes • 0 Videos").performClick()
        assertEquals(1, expanded)
        // With two notes, one Locked icon means only the second note is locked.
        assertEquals(1, rule.onAllNodesWithContentDescription("Locked").fetchSemanticsNodes().size)
        // Index 1 is the second note's delete button, and its callback receives that note.
        rule.onAllNodesWithContentDescription("Delete Note")[1].performClick()
        assertEquals(listOf(notes[1]), deleted)
    }
}
