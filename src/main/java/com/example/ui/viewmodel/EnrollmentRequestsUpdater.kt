/*
 * Overwrites the view model's enrollment request list with the given list, dropping the previous
 * contents entirely.
 */
package com.example.ui.viewmodel

import com.example.data.model.EnrollmentRequest

internal class EnrollmentRequestsUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<EnrollmentRequest>) { model._userEnrollmentRequests.value = list }
}
