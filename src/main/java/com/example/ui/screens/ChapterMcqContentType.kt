/*
 * Turns a lazy-list index into the content type of the item at that position.
 */
package com.example.ui.screens

private class ChapterMcqContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
