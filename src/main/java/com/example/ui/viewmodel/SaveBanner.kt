/*
 * Saves a banner in viewModelScope, giving it a time-based id when blank, then posts a success
 * message and calls onComplete.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.model.Banner
import kotlinx.coroutines.launch

fun LmsViewModel.addOrUpdateBanner(banner: Banner, onComplete: () -> Unit) {
    viewModelScope.launch {
        val bannerToSave = if (banner.id.isBlank()) {
            // A blank or whitespace-only id becomes "banner_" plus the current epoch milliseconds.
            banner.copy(id = "banner_${System.currentTimeMillis()}")
        } else {
            banner
        }
        repository.insertOrUpdateBanner(bannerToSave)
        // This runs only after the repository call returns; if that call throws, neither the
        // message nor onComplete runs.
        _userMessage.value = "Banner saved successfully!"
        onComplete()
    }
}
