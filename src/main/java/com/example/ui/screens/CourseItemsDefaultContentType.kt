package com.example.ui.screens

/**
 * Fallback content type function that ignores its item and always yields null.
 */
internal object CourseItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
