/*
 * Emits stored course rows as model courses on the producer's channel.
 */
package com.example.data.repository

import com.example.data.local.CourseEntity
import com.example.data.model.Course
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<Course>>.sendCourses(list: List<CourseEntity>) {
    // An empty table yields InitialData.sampleCourses rather than an empty list.
    val mapped = if (list.isEmpty()) InitialData.sampleCourses else list.map { it.toModel() }
    send(mapped)
}
