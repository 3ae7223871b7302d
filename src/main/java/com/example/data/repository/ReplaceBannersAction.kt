/*
 * Converts banner models to entities and hands the whole list to the DAO's banner replace call.
 */
package com.example.data.repository

import com.example.data.local.BannerEntity
import com.example.data.model.Banner

internal class ReplaceBannersAction(private val repository: LmsRepository) {
    suspend operator fun invoke(items: List<Banner>) {
        repository.dao.replaceBanners(items.map { BannerEntity.fromModel(it) })
    }
}
