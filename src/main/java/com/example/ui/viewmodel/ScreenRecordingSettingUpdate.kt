/*
 * Sets the in-memory screen recording flag, then persists it under "screen_recording_allowed" with
 * an asynchronous apply.
 */
package com.example.ui.viewmodel

fun LmsViewModel.setScreenRecordingSetting(allowed: Boolean) {
    _isScreenRecordingAllowed.value = allowed
    prefs.edit().putBoolean("screen_recording_allowed", allowed).apply()
}
