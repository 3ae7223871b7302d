/*
 * Replaces the String-keyed map held in _allUserEnrollmentsMap outright; earlier entries are not
 * merged.
 */
package com.example.ui.viewmodel

fun LmsViewModel.setAllUserEnrollmentsMap(map: Map<String, List<String>>) { _allUserEnrollmentsMap.value = map }
