package com.example.ui.components

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * Interfaz JavaScript expuesta al WebView del reproductor de YouTube.
 * Se ejecuta en el hilo de JS, por lo que todas las callbacks se postean al hilo principal.
 */
class YouTubeJsInterface(
    private val onReady: () -> Unit,
    private val onError: (ytErrorCode: Int) -> Unit
) {
    /**
     * Calls arrive on the WebView's JavaScript thread, so posting here runs onReady and onError on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun onPlayerReady() {
        mainHandler.post { onReady() }
    }

    @JavascriptInterface
    fun onPlayerError(errorCode: Int) {
        mainHandler.post { onError(errorCode) }
    }
}
