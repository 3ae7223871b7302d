package com.example.data.remote

import com.example.data.model.Course
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to courses from the Realtime Database.
 * Emits sample courses if the database query is empty or fails.
 */
class CoursesListener(private val scope: ProducerScope<List<Course>>) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val list = snapshot.children.mapNotNull { it.getValue(Course::class.java) }
        // Falls back to sample courses when nothing in the snapshot maps to Course.
        if (list.isEmpty()) {
            scope.trySend(InitialData.sampleCourses)
        } else {
            scope.trySend(list)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // On cancellation the sample courses are emitted, so collectors always receive a non-empty
        // list if the samples are non-empty.
        scope.trySend(InitialData.sampleCourses)
    }
}
