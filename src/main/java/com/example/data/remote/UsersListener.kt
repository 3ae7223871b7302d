/*
 * Decodes all user entries on every change and pushes the full list into the producer's channel
 * without suspending.
 */
package com.example.data.remote

import android.util.Log
import com.example.data.model.User
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to all users in the database.
 */
class UsersListener(private val scope: ProducerScope<List<User>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Entries that decode to null are dropped, so an empty node gives an empty list.
        val list = snapshot.children.mapNotNull { it.getValue(User::class.java) }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        // The error is logged and collectors get an empty list instead of an exception.
        Log.e("FirebaseService", "observeAllUsers cancelled", error.toException())
        scope.trySend(emptyList())
    }
}
