/*
 * Builds the sign-in form inside AuthFrame, with EmailPasswordFields as its first inputs, and
 * hands every action to LmsViewModel: login, password reset and Google sign-in. Login and Google
 * sign-in both carry onLoggedIn, so the view model decides when the app moves on. The typed email
 * and password are saveable state, while the Google dialog's flag and its email are plain
 * remembered state. AuthFrame layers a gradient, DecorativeBlobs and a scrolling column with the
 * logo above a white card, and runs the caller's content inside that card's column.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.example.ui.components.SkillLogo
import com.example.ui.theme.DecorativeBlobs
import com.example.ui.theme.PrimaryBlue
import com.example.ui.theme.PrimaryNavy
import com.example.ui.theme.SecondaryPurple
import com.example.ui.viewmodel.LmsViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn

/**
 * Sign-in with email and password, a password reset, Google sign-in and the way to registration.
 * The view model checks the fields and says what went wrong through userMessage.
 */
@Composable
fun LoginScreen(viewModel: LmsViewModel, onLoggedIn: () -> Unit, onRegister: () -> Unit) {
    // rememberSaveable keeps the typed email and password across configuration changes such as
    // rotation.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // This uses plain remember, so after the activity is recreated the flag starts false again and
    // the Google dialog is closed.
    var choosingGoogleAccount by remember { mutableStateOf(false) }

    AuthFrame(title = "Welcome back", subtitle = "Sign in to continue learning") {
        EmailPasswordFields(email, { email = it }, password, { password = it })
        // The reset sends whatever the email field holds at that moment, even an empty string.
        TextButton(onClick = { viewModel.resetPassword(email) }, modifier = Modifier.align(Alignment.End)) {
            Text("Forgot Password?")
        }
        // Login is never disabled for blank fields. The view model receives onLoggedIn and decides
        // whether to call it.
        Button(
            onClick = { viewModel.login(email, password, onLoggedIn) },
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) { Text("Login", fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(8.dp))
        // This only opens the account dialog below; no sign-in starts until Continue is pressed
        // there.
        OutlinedButton(onClick = { choosingGoogleAccount = true }, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text("Sign in with Google")
        }
        // Navigation to registration is left entirely to the caller's onRegister.
        TextButton(onClick = onRegister, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("Create an account")
        }
    }

    if (choosingGoogleAccount) {
        // Declared inside the if, so the typed account is forgotten each time the dialog closes,
        // and the dialog reopens empty.
        var googleEmail by remember { mutableStateOf("") }
        // Google's account picker is stood in for by this dialog: the stand-in issues an id token
        // for the typed account, which the view model signs in with like a real Google token.
        AlertDialog(
            onDismissRequest = { choosingGoogleAccount = false },
            title = { Text("Choose a Google account") },
            text = {
                OutlinedTextField(
                    value = googleEmail, onValueChange = { googleEmail = it }, label = { Text("Google account email") },
                    singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )
            },
            confirmButton = {
                TextButton(enabled = googleEmail.isNotBlank(), onClick = {
                    choosingGoogleAccount = false
                    viewModel.signInWithGoogle(GoogleSignInStandIn.idTokenFor(googleEmail), onLoggedIn)
                }) { Text("Continue") }
            },
            dismissButton = { TextButton(onClick = { choosingGoogleAccount = false }) { Text("Cancel") } }
        )
    }
}

/** The email and password fields of Login and Register. */
@Composable
internal fun EmailPasswordFields(email: String, onEmail: (String) -> Unit, password: String, onPassword: (String) -> Unit) {
    // The email keyboard type only changes the soft keyboard; the field accepts any text.
    OutlinedTextField(
        value = email, onValueChange = onEmail, label = { Text("Email") }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), modifier = Modifier.fillMaxWidth()
    )
    // The mask changes only what is drawn; onPassword still receives the plain text.
    OutlinedTextField(
        value = password, onValueChange = onPassword, label = { Text("Password") }, singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), modifier = Modifier.fillMaxWidth()
    )
}

/** The frame of Login and Register: the splash's brand gradient, the logo and a white form card. */
@Composable
internal fun AuthFrame(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // Children of the Box stack in order: the gradient is the bottom layer, the blobs sit on it,
    // and the form column is drawn on top.
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.linearGradient(listOf(PrimaryNavy, PrimaryBlue, SecondaryPurple)))
    ) {
        DecorativeBlobs(Modifier.fillMaxSize())
        // Scrolling comes before padding in the chain, so the 24 and 32 dp insets scroll with the
        // content. A form taller than the screen, for example with the keyboard open, can still be
        // reached.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SkillLogo()
            Spacer(Modifier.height(24.dp))
            Card(
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(Modifier.padding(20.dp)) {
                    Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = PrimaryNavy)
                    Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Spacer(Modifier.height(16.dp))
                    // The content runs in this inner Column's scope. That is what lets callers use
                    // Modifier.align, as the Forgot Password and Create an account buttons do.
                    content()
                }
            }
        }
    }
}
