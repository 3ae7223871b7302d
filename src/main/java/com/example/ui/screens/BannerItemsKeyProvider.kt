/*
 * Wraps a per-banner key lambda as an index lookup over the given list.
 */
package com.example.ui.screens

import com.example.data.model.Banner

internal class BannerItemsKeyProvider(
    private val key: (item: Banner) -> Any,
    private val items: List<Banner>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
