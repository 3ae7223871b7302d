package com.example.data.repository

import com.example.data.local.ChapterEntity
import com.example.data.model.Chapter
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

/**
 * A course with no sample entry yields an empty list rather than null.
 */
internal class SampleChaptersAction(
    private val scope: ProducerScope<List<Chapter>>,
    private val courseId: String,
) {
    // Falls back to the bundled sample chapters of the course while the local cache is empty.
    suspend operator fun invoke(list: List<ChapterEntity>) {
        scope.send(
            if (list.isEmpty()) {
                // orEmpty covers a courseId missing from the sample map.
                InitialData.sampleChapters[courseId].orEmpty()
            } else {
                list.map { it.toModel() }
            }
        )
    }
}
