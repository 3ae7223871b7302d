/*
 * Renders one promotional banner as a clickable card and works out which course, if any, the
 * banner points to. The course lookup is cached with remember and runs again only when the
 * banner's value or the course list changes. The card's click handler forwards that cached course
 * to onCourseClick. The title, subtitle and an optional call-to-action line are read directly from
 * the banner fields.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.model.Banner
import com.example.data.model.Course

// A single banner card composed inside an items block.
@Composable
fun HomeBannerItemContent(
    banner: Banner,
    courses: List<Course>,
    onCourseClick: (Course) -> Unit
) {
    // Banner target: a course whose id matches, or whose name contains the banner's value
    val course = remember(banner.actionUrlOrCourseId, courses) {
        // A blank value skips the search, because contains with an empty string is true for every
        // name, so the first course in the list would otherwise be matched.
        if (banner.actionUrlOrCourseId.isNotBlank()) {
            // find returns the first course in list order that matches either by exact id or by a
            // case-insensitive substring of its name, so an earlier name match wins over a later
            // id match. For example, the value "kotlin" matches a course named "Intro to Kotlin"
            // whatever its id. The result is null when nothing matches.
            courses.find { it.id == banner.actionUrlOrCourseId || it.name.contains(banner.actionUrlOrCourseId, ignoreCase = true) }
        } else null
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .width(320.dp)
            .clickable {
                // When no course was resolved, the card still receives taps, but the click has no
                // effect.
                if (course != null) {
                    onCourseClick(course)
                }
            },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Icon
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.25f)),
                contentAlignment = Alignment.Center
            ) {
                // The content description "Highlight" is what accessibility services announce for
                // this icon.
                Icon(
                    imageVector = Icons.Rounded.AutoAwesome,
                    contentDescription = "Highlight",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF4338CA)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = banner.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF312E81)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The subtitle is capped at two lines with an ellipsis, while the title above has no
            // line limit.
            Text(
                text = banner.subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF4338CA),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The hint appears only when the tag equals "course_view" exactly, with matching case.
            // It does not depend on whether a course was found, so it can show on a card whose tap
            // does nothing.
            if (banner.tag == "course_view") {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Tap to enroll now \u2192",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFF4338CA),
                    textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                )
            }
        }
    }
}
