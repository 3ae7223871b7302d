/*
 * Stores the given AppUpdateInfo in _appUpdateInfo, replacing any earlier value.
 */
package com.example.ui.viewmodel

import com.example.data.model.AppUpdateInfo

fun LmsViewModel.setAppUpdateInfo(info: AppUpdateInfo) { _appUpdateInfo.value = info }
