/*
 * Narrows an upstream stream of enrollment requests to those of one user, emitting one filtered
 * list per upstream list, including empty ones.
 */
package com.example.data.repository

import com.example.data.model.EnrollmentRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UserEnrollmentRequestsFlow(
    private val upstream: Flow<List<EnrollmentRequest>>,
    private val userId: String
) : Flow<List<EnrollmentRequest>> {
    override suspend fun collect(collector: FlowCollector<List<EnrollmentRequest>>) {
        // Each collect call starts its own collection of the upstream.
        upstream.collect { requests ->
            collector.emit(requests.filter { it.userId == userId })
        }
    }
}
