/*
 * Shows a full-screen gradient splash with the logo, a progress bar and a status line, then hands
 * control to the caller through onNavigateNext. Three Animatable values drive the intro: one
 * scales the whole column, one fills the bar and one fades the text. They run in sequence inside a
 * single coroutine, and navigation happens only after the last step finishes.
 */
package com.example.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.SkillLogo
import com.example.ui.theme.AccentTeal
import com.example.ui.theme.DecorativeBlobs
import com.example.ui.theme.PrimaryBlue
import com.example.ui.theme.PrimaryNavy
import com.example.ui.theme.SecondaryPurple

import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onNavigateNext: () -> Unit) {
    // The column starts at 70% size and grows to full size. Reading .value in the modifiers below
    // makes each animation frame recompose the screen.
    val scale     = remember { Animatable(0.7f) }
    val alpha     = remember { Animatable(0f) }
    val barWidth  = remember { Animatable(0f) }

    // The constant key starts this coroutine once per entry into composition. If the splash leaves
    // composition early, the coroutine is cancelled and onNavigateNext is never called.
    LaunchedEffect(true) {
        // Each animateTo suspends until it finishes, so the steps do not overlap. The timing is
        // 800 ms scale, then 600 ms fade, then 1200 ms fill, then a 1200 ms pause, which gives
        // about 3.8 s before navigating.
        scale.animateTo(1f, tween(800))
        alpha.animateTo(1f, tween(600))
        barWidth.animateTo(1f, tween(1200))
        delay(1200)
        onNavigateNext()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    colors = listOf(PrimaryNavy, PrimaryBlue, SecondaryPurple)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Decorative blobs
        DecorativeBlobs(modifier = Modifier.fillMaxSize())

        // Logo + tagline (animated in)
        Column(
            modifier = Modifier.scale(scale.value),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SkillLogo(skillSize = 36.sp, taglineSize = 16.sp, surface = false, inverted = true)

            Spacer(Modifier.height(36.dp))

            // Animated progress bar
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .background(Color.White.copy(alpha = 0.18f))
            ) {
                // barWidth is a fraction of the 120 dp track, so 0.5 fills 60 dp. Clipping this
                // box too keeps the growing end rounded.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(barWidth.value)
                        .height(4.dp)
                        .clip(RoundedCornerShape(100.dp))
                        .background(
                            Brush.horizontalGradient(listOf(AccentTeal, Color.White))
                        )
                )
            }

            Spacer(Modifier.height(18.dp))

            // The fade is scaled by 0.75, so the text settles at 75% opacity. Only this text
            // fades; the logo and bar are scaled but never faded.
            Text(
                "Preparing your courses…",
                color = Color.White.copy(alpha = alpha.value * 0.75f),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
