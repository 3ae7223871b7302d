/*
 * Click callback for an MCQ test: an unlocked test becomes the active test, while a locked one
 * only opens the payment dialog.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.McqTest

internal class McqTestClickHandler(
    private val isTestLocked: Boolean,
    private val test: McqTest,
    private val activeMcqTestState: MutableState<McqTest?>,
    private val showPaymentDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!isTestLocked) {
            setActiveMcqTest(activeMcqTestState, test)
        } else {
            // On this branch the active test state is left unchanged.
            setShowPaymentDialog(showPaymentDialogState, true)
        }
    }
}
