/*
 * Replaces the banner list held in _banners; earlier entries are not merged.
 */
package com.example.ui.viewmodel

import com.example.data.model.Banner

fun LmsViewModel.setBanners(list: List<Banner>) { _banners.value = list }
