package com.example.ui.screens

/**
 * Per-item lambda of a lazy `items` call that yields null for every item.
 */
object ChapterItemDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(item: Any?): Any? = null
}
