/*
 * Stores the given course ids in the view model as a set, so ["a","a","b"] becomes {"a","b"}.
 */
package com.example.ui.viewmodel

internal class UserEnrolledCourseIdsUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<String>) { model._userEnrolledCourseIds.value = list.toSet() }
}
