package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.ui.navigation.Screen
import com.example.ui.screens.AdminDashboardScreen
import com.example.ui.screens.ChapterDetailScreen
import com.example.ui.screens.LoginScreen
import com.example.ui.screens.MainScreen
import com.example.ui.screens.RegisterScreen
import com.example.ui.screens.SplashScreen
import com.example.ui.theme.SkillpyTheme
import com.example.ui.viewmodel.LmsViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android 13 a notification shows only once the user allows it: ask once, at start.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        val versionCode = packageManager.getPackageInfo(packageName, 0).let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else @Suppress("DEPRECATION") it.versionCode.toLong()
        }
        setContent {
            SkillpyTheme {
                val viewModel: LmsViewModel = viewModel()
                val allowed by viewModel.isScreenRecordingAllowed.collectAsState()
                // Forbidden screen recording keeps screenshots and recordings of the window blank.
                LaunchedEffect(allowed) {
                    if (allowed) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    else window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
                LmsApp(viewModel, versionCode)
            }
        }
    }
}

@Composable
fun LmsApp(viewModel: LmsViewModel, appVersionCode: Long) {
    val navController = rememberNavController()
    val loggedIn by viewModel.isUserLoggedIn.collectAsState()
    val message by viewModel.userMessage.collectAsState()
    val update by viewModel.appUpdateInfo.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    var dismissedUpdate by rememberSaveable { mutableIntStateOf(0) }
    val uriHandler = LocalUriHandler.current

    LaunchedEffect(message) {
        message?.let {
            snackbar.showSnackbar(it)
            viewModel.clearUserMessage()
        }
    }
    // A forced (or any) sign-out while inside the app returns to Login.
    LaunchedEffect(loggedIn) {
        val route = navController.currentDestination?.route
        if (!loggedIn && route != null && route != Screen.Splash.route && route != Screen.Login.route && route != Screen.Register.route) {
            navController.goTo(Screen.Login.route)
        }
    }

    Box(Modifier.fillMaxSize()) {
        NavHost(navController, startDestination = Screen.Splash.route) {
            composable(Screen.Splash.route) {
                SplashScreen(onNavigateNext = {
                    navController.goTo(if (viewModel.isUserLoggedIn.value) Screen.Main.route else Screen.Login.route)
                })
            }
            composable(Screen.Login.route) {
                LoginScreen(viewModel, onLoggedIn = { navController.goTo(Screen.Main.route) },
                    onRegister = { navController.navigate(Screen.Register.route) })
            }
            composable(Screen.Register.route) {
                RegisterScreen(viewModel, onRegistered = { navController.goTo(Screen.Main.route) },
                    onBack = { navController.popBackStack() })
            }
            composable(Screen.Main.route) {
                MainScreen(viewModel,
                    onOpenCourse = { navController.navigate(Screen.ChapterDetail.createRoute(it)) },
                    onOpenAdmin = { navController.navigate(Screen.AdminDashboard.route) })
            }
            composable(Screen.ChapterDetail.route, arguments = listOf(navArgument("courseId") { type = NavType.StringType })) {
                ChapterDetailScreen(viewModel, it.arguments?.getString("courseId").orEmpty(),
                    onBack = { navController.popBackStack() })
            }
            composable(Screen.AdminDashboard.route) {
                AdminDashboardScreen(viewModel, onBack = { navController.popBackStack() })
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(bottom = 88.dp))
    }

    // Users are told of a published version newer than this app.
    val info = update
    if (info != null && loggedIn && info.versionCode > appVersionCode && info.versionCode != dismissedUpdate) {
        AlertDialog(
            onDismissRequest = { if (!info.mandatory) dismissedUpdate = info.versionCode },
            title = { Text("Update available: ${info.versionName}") },
            text = { Text(info.changelog.ifBlank { "A new version of the app is ready." }) },
            confirmButton = { TextButton(onClick = { uriHandler.openUri(info.apkUrl) }) { Text("Download") } },
            // A mandatory update can't be put off.
            dismissButton = if (info.mandatory) null else ({ TextButton(onClick = { dismissedUpdate = info.versionCode }) { Text("Later") } })
        )
    }
}

/** Navigates to a top-level route, clearing the back stack. */
private fun NavHostController.goTo(route: String) = navigate(route) {
    popUpTo(0) { inclusive = true }
}
