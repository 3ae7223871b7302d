package com.example.data.repository

import com.example.data.local.BannerEntity
import com.example.data.model.Banner
import com.example.data.remote.InitialData
import kotlinx.coroutines.channels.ProducerScope

/**
 * Each cached list is sent to the producer scope, so the flow never emits an empty banner list.
 */
internal class SampleBannersAction(private val scope: ProducerScope<List<Banner>>) {
    // Falls back to the bundled sample banners while the local cache is empty.
    suspend operator fun invoke(list: List<BannerEntity>) {
        // send suspends while the channel is full, holding up the next cache emission.
        scope.send(
            if (list.isEmpty()) {
                InitialData.sampleBanners
            } else {
                list.map { it.toModel() }
            }
        )
    }
}
