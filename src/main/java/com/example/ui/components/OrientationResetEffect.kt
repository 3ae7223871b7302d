package com.example.ui.components

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

/**
 * Restablece la orientación vertical de la actividad cuando el efecto se desecha.
 */
class OrientationResetEffect(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        // Restores portrait on dispose rather than the previous orientation, and a null activity
        // does nothing.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
