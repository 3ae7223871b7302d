/*
 * Supplies a lazily built Moshi adapter that converts List<McqQuestion> to and from JSON, shared
 * within the module.
 */
package com.example.data.local

import com.example.data.model.McqQuestion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.lang.reflect.ParameterizedType

private val moshiInstance: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
/**
 * Spells out List<McqQuestion> at runtime, because generic erasure keeps List::class alone from
 * naming the element type.
 */
private val mcqListType: ParameterizedType = Types.newParameterizedType(List::class.java, McqQuestion::class.java)

// Shared adapter for serializing MCQ question lists
internal val mcqAdapter: JsonAdapter<List<McqQuestion>> by lazy {
    moshiInstance.adapter<List<McqQuestion>>(mcqListType)
}
