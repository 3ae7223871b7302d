/*
 * Describes a released app version: code, name, download link, size, changelog and whether
 * installing it is mandatory.
 */
package com.example.data.model

data class AppUpdateInfo(
    val versionCode: Int = 0,
    val versionName: String = "",
    val apkUrl: String = "",           // direct download URL
    val fileSizeBytes: Long = 0L,
    val changelog: String = "",
    val mandatory: Boolean = false,
    val releasedAt: Long = System.currentTimeMillis(),
    val releasedByName: String = ""
)
