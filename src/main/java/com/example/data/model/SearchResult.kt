/*
 * One search hit; the type sets what it points to, and courseId, chapterId and payloadUrl default
 * to empty.
 */
package com.example.data.model

data class SearchResult(
    val id: String,
    val title: String,
    val subtitle: String,
    val type: SearchResultType,
    val courseId: String = "",
    val chapterId: String = "",
    val payloadUrl: String = ""
)
