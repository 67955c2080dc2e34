package com.calretra.demo.content.inthearea.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Ignores modelClass and always builds InTheAreaMapViewModel, so the unchecked cast only holds
 * when that class is requested.
 */
class InTheAreaMapModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = InTheAreaMapViewModel() as T
}
