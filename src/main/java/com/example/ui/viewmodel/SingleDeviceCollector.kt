package com.example.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SingleDeviceCollector(
    private val localDeviceId: String,
    private val model: LmsViewModel
) : FlowCollector<String?> {
    // Logs the user out when the account's active device id points to a different device.
    override suspend fun emit(value: String?) {
        // Null or blank ids and already logged-out users are ignored, so a missing id never forces
        // logout.
        if (value != null && value.isNotBlank() && value != localDeviceId && model._isUserLoggedIn.value) { 
            model.logoutForced("Your account was logged in on another device. You have been logged out.") 
        }
    }
}
