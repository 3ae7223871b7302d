/*
 * Collects name, email and password in rememberSaveable state, so typed text survives
 * configuration changes, and hands them to LmsViewModel.register with onRegistered as its success
 * callback. Validation and error reporting happen in the view model: a blank field sets
 * userMessage and the callback never runs.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PrimaryBlue
import com.example.ui.viewmodel.LmsViewModel

/** A new student account: name, email and password; the view model signs it in once made. */
@Composable
fun RegisterScreen(viewModel: LmsViewModel, onRegistered: () -> Unit, onBack: () -> Unit) {
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    AuthFrame(title = "Create your account", subtitle = "Join and start learning today") {
        OutlinedTextField(
            value = name, onValueChange = { name = it }, label = { Text("Full Name") }, singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        EmailPasswordFields(email, { email = it }, password, { password = it })
        Spacer(Modifier.height(16.dp))
        // onRegistered runs only after the repository reports success, right after startSession is
        // launched, so the profile may still be loading when it fires.
        Button(
            onClick = { viewModel.register(name, email, password, onRegistered) },
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) { Text("Register", fontWeight = FontWeight.Bold) }
        // Only calls onBack; nothing typed here is sent to the view model.
        TextButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("Already have an account? Login")
        }
    }
}
