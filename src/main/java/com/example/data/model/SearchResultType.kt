/*
 * The kinds of item a SearchResult can point to.
 */
package com.example.data.model

enum class SearchResultType {
    COURSE, CHAPTER, NOTE, VIDEO
}
