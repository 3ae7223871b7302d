/*
 * Replaces the value held in _allEnrollmentRequests with the given list outright, with no merging.
 */
package com.example.ui.viewmodel

import com.example.data.model.EnrollmentRequest

fun LmsViewModel.setAllEnrollmentRequests(list: List<EnrollmentRequest>) { _allEnrollmentRequests.value = list }
