/*
 * Converts between the McqTest model and its Room row in mcq_tests, storing the question list as
 * one JSON string that toModel parses and fromModel writes through mcqAdapter.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.McqTest

@Entity(tableName = "mcq_tests")
data class McqTestEntity(
    @PrimaryKey
    val id: String,
    val courseId: String,
    val testNumber: Int,
    val title: String,
    val questionsJson: String // stored as JSON
) {
    fun toModel(): McqTest {
        // A null parse result or any exception gives an empty list, so a corrupt row still loads
        // as a test with no questions.
        val questions = try {
            mcqAdapter.fromJson(questionsJson) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        return McqTest(
            id = id,
            courseId = courseId,
            testNumber = testNumber,
            title = title,
            questions = questions
        )
    }

    companion object {
        fun fromModel(test: McqTest): McqTestEntity {
            // If serialization throws, the row stores an empty JSON array, which toModel reads
            // back as no questions.
            val jsonStr = try {
                mcqAdapter.toJson(test.questions)
            } catch (e: Exception) {
                "[]"
            }
            return McqTestEntity(
                id = test.id,
                courseId = test.courseId,
                testNumber = test.testNumber,
                title = test.title,
                questionsJson = jsonStr
            )
        }
    }
}
