/*
 * Wraps a per-banner content-type lambda as an index-based function by looking up items[index]
 * first.
 */
package com.example.ui.screens

import com.example.data.model.Banner

internal class BannerItemsContentType(
    private val contentType: (item: Banner) -> Any?,
    private val items: List<Banner>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
