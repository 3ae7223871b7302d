package com.example.ui.screens

/**
 * Yields no key for every item, leaving the lazy list to key rows by position.
 */
private val ChapterMcqNoKey: (Any?) -> Any? = { null }
