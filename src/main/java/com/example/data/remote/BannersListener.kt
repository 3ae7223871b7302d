/*
 * Turns each banners snapshot into a list and pushes it into the producer's channel without
 * suspending.
 */
package com.example.data.remote

import com.example.data.model.Banner
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listens to banners from the Realtime Database.
 */
class BannersListener(private val scope: ProducerScope<List<Banner>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Children that decode to null are dropped, so a node with no banners gives an empty list.
        val list = snapshot.children.mapNotNull { it.getValue(Banner::class.java) }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancelled read emits an empty list rather than an error.
        scope.trySend(emptyList())
    }
}
