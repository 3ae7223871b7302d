/*
 * Replaces the user list held in _allUsers with the given list outright.
 */
package com.example.ui.viewmodel

import com.example.data.model.User

fun LmsViewModel.setAllUsers(list: List<User>) { _allUsers.value = list }
