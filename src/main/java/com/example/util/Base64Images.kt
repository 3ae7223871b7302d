package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

/** A picture stored as Base64 text; null when the text is blank or not a picture. */
fun decodeBase64Bitmap(base64: String): Bitmap? = base64.takeIf { it.isNotBlank() }?.let {
    // Base64.decode throws on malformed text, so runCatching turns that into null; decodeByteArray
    // also returns null when the bytes are no image.
    runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()
        ?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
}

/** A picked file as Base64 text without line breaks, as requests and notifications store pictures. */
fun Context.readBase64(uri: Uri): String? =
    contentResolver.openInputStream(uri)?.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
