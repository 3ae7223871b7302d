package com.example.ui.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.model.Video

/** The video id of a YouTube link (watch?v=, youtu.be/, embed/); any other text is taken as the id itself. */
internal fun youTubeVideoId(url: String): String =
    listOf("watch?v=", "youtu.be/", "embed/").firstOrNull { it in url }
        ?.let { url.substringAfter(it).takeWhile { c -> c.isLetterOrDigit() || c == '-' || c == '_' } }
        ?: url.trim()

/**
 * Plays a video full screen through the YouTube iframe API in a WebView. The page reports ready
 * and errors through [YouTubeJsInterface]; the player's full-screen view (from
 * [CustomViewChromeClient]) covers the dialog in landscape, and closing returns to portrait.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YouTubePlayerDialog(video: Video, onDismiss: () -> Unit) {
    val activity = LocalContext.current as? Activity
    val isLoading = remember { mutableStateOf(true) }
    val hasError = remember { mutableStateOf(false) }
    var playerError by remember { mutableStateOf<Int?>(null) }
    val customView = remember { mutableStateOf<View?>(null) }
    val customViewCallback = remember { mutableStateOf<WebChromeClient.CustomViewCallback?>(null) }
    val chromeClient = remember { CustomViewChromeClient(customView, customViewCallback) }

    DisposableEffect(Unit) { OrientationResetEffect(activity) }
    LaunchedEffect(customView.value) {
        activity?.requestedOrientation = if (customView.value != null) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    val html = """
        <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width, initial-scale=1">
        <style>html,body{margin:0;height:100%;background:#000}#player{width:100%;height:100%}</style></head>
        <body><div id="player"></div><script src="https://www.youtube.com/iframe_api"></script><script>
        function onYouTubeIframeAPIReady(){new YT.Player('player',{videoId:'${youTubeVideoId(video.youtubeUrl)}',
        playerVars:{playsinline:1,rel:0,modestbranding:1},
        events:{onReady:function(){Android.onPlayerReady()},onError:function(e){Android.onPlayerError(e.data)}}});}
        </script></body></html>
    """.trimIndent()

    Dialog(
        onDismissRequest = { if (customView.value != null) chromeClient.onHideCustomView() else onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(Modifier.fillMaxSize(), color = Color.Black, contentColor = Color.White) {
            Column {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(video.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, "Close Video") }
                }
                Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f), contentAlignment = Alignment.Center) {
                    AndroidView(
                        factory = { context ->
                            WebView(context).apply {
                                settings.javaScriptEnabled = true
                                settings.domStorageEnabled = true
                                settings.mediaPlaybackRequiresUserGesture = false
                                webChromeClient = chromeClient
                                webViewClient = ErrorTrackingWebViewClient(isLoading, hasError)
                                addJavascriptInterface(
                                    YouTubeJsInterface(
                                        onReady = { isLoading.value = false },
                                        onError = { playerError = it; isLoading.value = false }
                                    ),
                                    "Android"
                                )
                                loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { it.destroy() }
                    )
                    val message = when {
                        hasError.value -> "Could not load the video"
                        playerError != null -> "This video cannot be played here (YouTube error $playerError)"
                        else -> null
                    }
                    if (message != null) {
                        Text(message, Modifier.fillMaxSize().background(Color.Black).padding(24.dp), textAlign = TextAlign.Center)
                    } else if (isLoading.value) {
                        CircularProgressIndicator(color = Color.White)
                    }
                }
                Text(
                    listOf(video.duration, video.description).filter { it.isNotBlank() }.joinToString(" • "),
                    Modifier.padding(16.dp), style = MaterialTheme.typography.bodyMedium
                )
            }
            customView.value?.let { view -> key(view) { AndroidView(factory = { view }, modifier = Modifier.fillMaxSize()) } }
        }
    }
}
