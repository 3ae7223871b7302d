/*
 * Wraps a per-course content-type lambda as an index-based function by looking up items[index]
 * first.
 */
package com.example.ui.screens

import com.example.data.model.Course

internal class CourseItemsContentType(
    private val contentType: (item: Course) -> Any?,
    private val items: List<Course>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
