package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Coffee
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Laptop
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Web
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.model.Course
import com.example.ui.theme.PrimaryBlue

/**
 * One course: a header band in the course colour with its icon, then name, description, chapter
 * count and price, and the student's state for it. Purchased wins over pending, pending over
 * rejected; with none of them a paid course offers "Buy Now" (and "Request Access" when
 * [onRequestEnrollment] is given). Admins get an edit button.
 */
@Composable
fun CourseCard(
    course: Course,
    onClick: () -> Unit,
    isPurchased: Boolean,
    isPending: Boolean,
    isRejected: Boolean,
    onPurchaseClick: () -> Unit,
    modifier: Modifier = Modifier,
    isAdmin: Boolean = false,
    onEditClick: () -> Unit = {},
    onRequestEnrollment: (() -> Unit)? = null
) {
    // An admin may type any colour text; one that does not parse falls back to the brand blue.
    val color = runCatching { Color(android.graphics.Color.parseColor(course.courseColor)) }.getOrDefault(PrimaryBlue)
    Card(modifier = modifier.padding(vertical = 6.dp).clickable(onClick = onClick), shape = RoundedCornerShape(16.dp)) {
        Box(Modifier.fillMaxWidth().height(72.dp).background(color).padding(horizontal = 16.dp)) {
            Icon(courseIconFor(course.courseIcon), null, Modifier.size(36.dp).align(Alignment.CenterStart), tint = Color.White)
            if (isAdmin) {
                IconButton(onClick = onEditClick, modifier = Modifier.align(Alignment.CenterEnd)) {
                    Icon(Icons.Default.Edit, "Edit Course", tint = Color.White)
                }
            }
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(course.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(
                course.description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${course.chaptersCount} Chapters", style = MaterialTheme.typography.labelMedium)
                // 999.0 reads "₹999"; a price with paise keeps its decimals.
                val price = if (course.price % 1.0 == 0.0) course.price.toLong().toString() else course.price.toString()
                Text(if (course.isPaid) "₹$price" else "Free", fontWeight = FontWeight.Bold, color = color)
            }
            when {
                isPurchased -> StateLabel("Purchased", Color(0xFF15803D))
                isPending -> StateLabel("Pending Approval", Color(0xFFB45309))
                isRejected -> StateLabel("Rejected", MaterialTheme.colorScheme.error)
                course.isPaid -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Button(onClick = onPurchaseClick) { Text("Buy Now") }
                    if (onRequestEnrollment != null) {
                        TextButton(onClick = onRequestEnrollment) { Text("Request Access") }
                    }
                }
            }
        }
    }
}

/** A small coloured badge naming the student's state for the course. */
@Composable
private fun StateLabel(text: String, color: Color) {
    Text(
        text,
        modifier = Modifier.background(color.copy(alpha = 0.12f), RoundedCornerShape(8.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Bold
    )
}

/** The material icon for a course's icon name (as in InitialData); unknown names get a school cap. */
private fun courseIconFor(name: String): ImageVector = when (name) {
    "computer" -> Icons.Default.Computer
    "laptop" -> Icons.Default.Laptop
    "code" -> Icons.Default.Code
    "calculate" -> Icons.Default.Calculate
    "web" -> Icons.Default.Web
    "coffee" -> Icons.Default.Coffee
    "record_voice_over" -> Icons.Default.RecordVoiceOver
    "keyboard" -> Icons.Default.Keyboard
    else -> Icons.Default.School
}
