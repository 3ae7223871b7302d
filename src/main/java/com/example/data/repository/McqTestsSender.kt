/*
 * Emits a course's stored MCQ tests as models on the producer's channel.
 */
package com.example.data.repository

import com.example.data.local.McqTestEntity
import com.example.data.model.McqTest
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<McqTest>>.sendMcqTests(
    courseId: String,
    list: List<McqTestEntity>
) {
    // Empty storage falls back to that course's sample tests, or an empty list if there are none.
    val mapped = if (list.isEmpty()) {
        InitialData.sampleMcqTests[courseId] ?: emptyList()
    } else {
        list.map { it.toModel() }
    }
    send(mapped)
}
