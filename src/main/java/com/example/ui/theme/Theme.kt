/*
 * Defines the four brand colours, a light Material colour scheme built from them, the theme
 * wrapper that applies that scheme, and a canvas of three translucent circles.
 */
package com.example.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

val PrimaryNavy = Color(0xFF0F172A)
val PrimaryBlue = Color(0xFF1E3A8A)
val SecondaryPurple = Color(0xFF6D28D9)
val AccentTeal = Color(0xFF14B8A6)

/**
 * Roles not named here keep lightColorScheme's defaults.
 */
private val LmsColors = lightColorScheme(
    primary = PrimaryBlue,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFE0E7FF),
    onPrimaryContainer = Color(0xFF312E81),
    secondary = SecondaryPurple,
    tertiary = AccentTeal,
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF475569)
)

/** The app's MaterialTheme: navy and blue brand colours, purple and teal accents. */
@Composable
fun SkillpyTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LmsColors, content = content)
}

/** Soft translucent circles behind the splash logo. */
@Composable
fun DecorativeBlobs(modifier: Modifier = Modifier) {
    Canvas(modifier) {
        // Radii scale with the shorter side, and centres are fractions of the width and height. On
        // a 400 by 800 canvas, this circle has radius 180 and is centred at (360, 96).
        drawCircle(AccentTeal.copy(alpha = 0.18f), radius = size.minDimension * 0.45f, center = Offset(size.width * 0.9f, size.height * 0.12f))
        drawCircle(SecondaryPurple.copy(alpha = 0.22f), radius = size.minDimension * 0.55f, center = Offset(size.width * 0.05f, size.height * 0.9f))
        drawCircle(Color.White.copy(alpha = 0.06f), radius = size.minDimension * 0.3f, center = Offset(size.width * 0.2f, size.height * 0.25f))
    }
}
