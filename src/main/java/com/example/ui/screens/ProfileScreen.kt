/*
 * Shows the current user's profile from the view model's currentUser flow: a gradient circle with
 * the name's first letter, the name, a card of label and value rows, and a sign-out button. The
 * screen recomposes whenever currentUser emits, so every field follows whatever that flow holds,
 * including the blank User that endSession sets.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PrimaryBlue
import com.example.ui.theme.PrimaryNavy
import com.example.ui.theme.SecondaryPurple
import com.example.ui.viewmodel.LmsViewModel

/** The user's details and sign-out; MainActivity returns to Login once the session ends. */
@Composable
fun ProfileScreen(viewModel: LmsViewModel) {
    val user by viewModel.currentUser.collectAsState()

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier.size(88.dp).clip(CircleShape).background(Brush.linearGradient(listOf(PrimaryBlue, SecondaryPurple))),
            contentAlignment = Alignment.Center
        ) {
            // take(1) returns an empty string for an empty name, so the circle then shows no
            // letter and nothing throws. For a non-empty name, "anna" becomes "A".
            Text(user.name.take(1).uppercase(), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, color = Color.White)
        }
        Spacer(Modifier.height(12.dp))
        Text(user.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = PrimaryNavy)
        Spacer(Modifier.height(24.dp))
        Card(colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp),
            modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each pair becomes one row. Role gets only its first character upper-cased, so
                // "student" shows as "Student". A blank joinedDate shows as "-", so that row is
                // never empty.
                listOf(
                    "Name" to user.name,
                    "Email" to user.email,
                    "Role" to user.role.replaceFirstChar { it.uppercase() },
                    "Joined" to user.joinedDate.ifBlank { "-" }
                ).forEach { (label, value) ->
                    Row(Modifier.fillMaxWidth()) {
                        // A fixed 72 dp label width lines up every value in one column, whatever
                        // the label's length.
                        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.width(72.dp))
                        Text(value, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
        Spacer(Modifier.height(32.dp))
        // The theme's error colour marks this as the destructive action. logout runs endSession
        // synchronously: jobs are cancelled, auth is signed out, isUserLoggedIn is set to false
        // and currentUser is reset, all before the click handler returns.
        Button(
            onClick = { viewModel.logout() },
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // The icon is decorative; the text beside it names the action.
            Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Sign Out", fontWeight = FontWeight.Bold)
        }
    }
}
