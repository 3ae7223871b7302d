/*
 * Bridges WebView chrome events into Compose state: a full-screen view and its callback are stored
 * in two MutableStates, hiding notifies the stored callback before clearing both, and page console
 * messages go to the debug log.
 */
package com.example.ui.components

import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import androidx.compose.runtime.MutableState

/**
 * Cliente Chrome personalizado que maneja el modo pantalla-completa de YouTube
 * y reenvía los mensajes de consola del WebView al log.
 */
class CustomViewChromeClient(
    private val customViewState: MutableState<View?>,
    private val customViewCallbackState: MutableState<WebChromeClient.CustomViewCallback?>
) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        customViewState.value = view
        customViewCallbackState.value = callback
    }

    override fun onHideCustomView() {
        // The callback is notified before its state is cleared; otherwise the reference would be
        // lost.
        customViewCallbackState.value?.onCustomViewHidden()
        customViewState.value = null
        customViewCallbackState.value = null
    }

    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        Log.d("YouTubePlayer",
            "${message.message()} -- line ${message.lineNumber()} of ${message.sourceId()}")
        // Returning true marks the console message as handled.
        return true
    }
}
