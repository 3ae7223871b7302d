package com.example.ui.components

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * WebViewClient que detiene la carga y marca el estado de error cuando falla la carga.
 */
class ErrorTrackingWebViewClient(
    private val isLoadingState: MutableState<Boolean>,
    private val hasErrorState: MutableState<Boolean>
) : WebViewClient() {
    /**
     * This older overload receives only main-frame load failures, so errors from subresources
     * never reach it.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        isLoadingState.value = false
        hasErrorState.value = true
    }
}
