/*
 * Replaces the course list held in _courses; earlier entries are not merged.
 */
package com.example.ui.viewmodel

import com.example.data.model.Course

fun LmsViewModel.setCourses(list: List<Course>) { _courses.value = list }
