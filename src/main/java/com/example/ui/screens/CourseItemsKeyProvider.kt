/*
 * Wraps a per-course key lambda as an index lookup over the given list.
 */
package com.example.ui.screens

import com.example.data.model.Course

internal class CourseItemsKeyProvider(
    private val key: (item: Course) -> Any,
    private val items: List<Course>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
