package com.example.ui.screens

/**
 * Yields no content type for every item, so all rows share one type.
 */
private val ChapterMcqNoContentType: (Any?) -> Any? = { null }
