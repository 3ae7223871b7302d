/*
 * Hosts the signed-in tabs with a NavController of their own, separate from the navigation that
 * receives onOpenCourse and onOpenAdmin, which are passed out for leaving the tabs. The current
 * back stack entry decides which bottom item is selected. Every tab switch goes through one
 * navigate call that keeps a single copy of each tab and saves its state. Each tab screen gets the
 * same LmsViewModel, so the tabs share its flows, such as the unread count shown as a badge.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.ui.components.SkillLogo
import com.example.ui.navigation.Screen
import com.example.ui.theme.PrimaryNavy
import com.example.ui.viewmodel.LmsViewModel

/**
 * The signed-in home: a top bar with the brand (and the admin dashboard for admins) and a bottom
 * bar switching between Home, Courses, Search, Notifications (with the unread count) and Profile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(viewModel: LmsViewModel, onOpenCourse: (String) -> Unit, onOpenAdmin: () -> Unit) {
    // Remembered, so the tab stack survives recompositions of MainScreen.
    val tabs = rememberNavController()
    val user by viewModel.currentUser.collectAsState()
    val unread by viewModel.unreadNotificationCount.collectAsState()
    val backStackEntry by tabs.currentBackStackEntryAsState()
    // Read as state, so a tab switch recomposes the bar. Until the NavHost sets the graph, the
    // route is null and no item is selected.
    val currentRoute = backStackEntry?.destination?.route

    Scaffold(
        topBar = {
            TopAppBar(
                title = { SkillLogo(skillSize = 22.sp, taglineSize = 10.sp, surface = false, inverted = true) },
                actions = {
                    if (user.isAdmin) {
                        // Only admins get this button, and it leaves the tabs through onOpenAdmin.
                        IconButton(onClick = onOpenAdmin) {
                            Icon(Icons.Filled.AdminPanelSettings, contentDescription = "Admin Dashboard", tint = Color.White)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = PrimaryNavy)
            )
        },
        bottomBar = {
            NavigationBar {
                // The order of this list is the left-to-right order of the bar, and only the
                // Notifications entry ever carries a badge count.
                listOf(
                    Triple(Screen.Home, "Home", Icons.Filled.Home),
                    Triple(Screen.Courses, "Courses", Icons.Filled.School),
                    Triple(Screen.Search, "Search", Icons.Filled.Search),
                    Triple(Screen.Notifications, "Notifications", Icons.Filled.Notifications),
                    Triple(Screen.Profile, "Profile", Icons.Filled.Person)
                ).forEach { (screen, label, icon) ->
                    val badge = if (screen == Screen.Notifications) unread else 0
                    // An item is selected when its route equals the current route exactly.
                    NavigationBarItem(
                        selected = currentRoute == screen.route,
                        onClick = {
                            tabs.navigate(screen.route) {
                                // Popping back to the start destination, Home, keeps the stack
                                // short. Going Home, Courses, Search leaves Home, Search, so Back
                                // from any tab returns to Home. saveState keeps the popped tab's
                                // state.
                                popUpTo(tabs.graph.findStartDestination().id) { saveState = true }
                                // Tapping the selected tab again does not push a second copy of
                                // it.
                                launchSingleTop = true
                                // Coming back to a tab restores the state saved when it was
                                // popped, such as its scroll position.
                                restoreState = true
                            }
                        },
                        icon = {
                            BadgedBox(badge = { if (badge > 0) Badge { Text("$badge") } }) { Icon(icon, contentDescription = null) }
                        },
                        // Beside a label the icon's semantics are cleared, so the item itself tells the unread count.
                        modifier = if (badge > 0) Modifier.semantics { contentDescription = "$badge unread" } else Modifier,
                        label = { Text(label, fontSize = 10.sp, letterSpacing = 0.sp, softWrap = false, overflow = TextOverflow.Visible) }
                    )
                }
            }
        }
    ) { padding ->
        NavHost(tabs, startDestination = Screen.Home.route, modifier = Modifier.padding(padding)) {
            // Home is also the NavHost's startDestination, and Scaffold's padding keeps all five
            // screens clear of the top and bottom bars.
            composable(Screen.Home.route) { HomeScreen(viewModel, onOpenCourse) }
            composable(Screen.Courses.route) { CoursesScreen(viewModel, onOpenCourse) }
            composable(Screen.Search.route) { SearchScreen(viewModel, onOpenCourse) }
            composable(Screen.Notifications.route) { NotificationsScreen(viewModel) }
            composable(Screen.Profile.route) { ProfileScreen(viewModel) }
        }
    }
}
