/*
 * Resolves a lazy-list index to the key of the item stored there.
 */
package com.example.ui.screens

private class ChapterMcqKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
