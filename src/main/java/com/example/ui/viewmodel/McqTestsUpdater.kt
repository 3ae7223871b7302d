/*
 * Replaces the view model's McqTest list wholesale with the given list, without merging.
 */
package com.example.ui.viewmodel

import com.example.data.model.McqTest

internal class McqTestsUpdater(private val model: LmsViewModel) {
    suspend fun update(list: List<McqTest>) { model._mcqTests.value = list }
}
