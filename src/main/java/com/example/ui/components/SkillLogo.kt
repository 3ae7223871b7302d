/*
 * Draws the app's logo as a composable in one of two layouts, an elevated white rounded card or a
 * bare centred column. Both layouts draw the same row of "Skill", a small circular dot and "py",
 * with a tagline under it. The size parameters drive the text and the dot alike. The surface flag
 * picks the layout, and the card branch returns early so that a single call emits only one of
 * them.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.PrimaryNavy

/**
 * Brand logo with mixed typography.
 *
 *  - "Skill" → extra-bold sans-serif
 *  - "py"    → bold serif
 *  - Tagline → cursive font, italic, semi-bold
 *
 * [surface] wraps the logo in a rounded white surface. With [surface] = false the
 * word + tagline are centred horizontally with no outer box so [modifier]
 * size/padding controls width. [inverted] = true gives light text for use on
 * dark backgrounds; it only applies when [surface] is false.
 */
@Composable
fun SkillLogo(
    modifier: Modifier = Modifier,
    skillSize: TextUnit = 32.sp,
    taglineSize: TextUnit = 14.sp,
    surface: Boolean = true,
    inverted: Boolean = true
) {
    // Card layout: the caller's modifier sizes the Surface, and the text colours are fixed, so
    // inverted has no effect here.
    if (surface) {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
            shadowElevation = 6.dp
        ) {
            // The inner Column takes a fresh Modifier, so the caller's modifier is applied once,
            // to the Surface, not again to the content.
            Column(
                modifier = Modifier.padding(horizontal = 28.dp, vertical = 18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Bottom alignment lines up the foot of the two words and the dot, so the dot is
                // raised only by its own padding.
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "Skill",
                        color = PrimaryNavy,
                        fontSize = skillSize,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = FontFamily.SansSerif
                    )
                    Spacer(Modifier.width(3.dp))
                    // The dot is sized from skillSize's numeric value read as dp. At the default
                    // 32.sp it sits 5.12 dp above the row's bottom and is 7.04 dp wide, so it
                    // grows with the text.
                    Box(
                        modifier = Modifier
                            .padding(bottom = (skillSize.value * 0.16).dp)
                            .size((skillSize.value * 0.22).dp)
                            .clip(CircleShape)
                            .background(Color(0xFF818CF8))
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        text = "py",
                        color = Color(0xFFF87171),
                        fontSize = skillSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Serif
                    )
                }
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "Just learn skills...",
                    color = PrimaryNavy,
                    fontSize = taglineSize,
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = FontFamily.Cursive
                )
            }
        }
        // Without this return, the flat layout below would also be emitted under the card.
        return
    }
    // Only the "Skill" word and the tagline follow inverted. The dot and "py" keep the same
    // colours in both layouts.
    val skillColor = if (inverted) Color.White else PrimaryNavy
    val taglineColor = if (inverted) Color(0xFF93C5FD) else Color(0xFF334155)
    // Here the caller's modifier goes straight on the Column with no padding of its own, so the
    // caller controls the spacing.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "Skill",
                color = skillColor,
                fontSize = skillSize,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = FontFamily.SansSerif
            )
            // The flat layout uses 2 dp gaps around the dot, where the card uses 3 dp.
            Spacer(Modifier.width(2.dp))
            Box(
                modifier = Modifier
                    .padding(bottom = (skillSize.value * 0.16).dp)
                    .size((skillSize.value * 0.22).dp)
                    .clip(CircleShape)
                    .background(Color(0xFF818CF8))
            )
            Spacer(Modifier.width(2.dp))
            Text(
                text = "py",
                color = Color(0xFFF87171),
                fontSize = skillSize,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif
            )
        }
        Spacer(Modifier.height(2.dp))
        Text(
            text = "Just learn skills...",
            color = taglineColor,
            fontSize = taglineSize,
            fontWeight = FontWeight.SemiBold,
            fontStyle = FontStyle.Italic,
            fontFamily = FontFamily.Cursive
        )
    }
}
