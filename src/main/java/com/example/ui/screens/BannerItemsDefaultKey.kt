package com.example.ui.screens

/**
 * Fallback key function that ignores its item and always yields null.
 */
internal object BannerItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
