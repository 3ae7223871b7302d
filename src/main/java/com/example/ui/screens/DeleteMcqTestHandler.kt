/*
 * Click callback that asks the view model to delete one MCQ test, named by the course id and test
 * id.
 */
package com.example.ui.screens

import com.example.data.model.McqTest
import com.example.ui.viewmodel.LmsViewModel

internal class DeleteMcqTestHandler(
    private val viewModel: LmsViewModel,
    private val courseId: String,
    private val test: McqTest
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteMcqTest(courseId, test.id)
    }
}
