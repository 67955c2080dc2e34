/*
 * Builds an AlertsViewModel from the two properties whatever class is asked for, so the cast holds
 * only for AlertsViewModel.
 */
package com.calretra.demo.content.alerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.demo.AppDataProvider

/**
 * Both fields must be set before the first create call.
 */
class AlertsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    lateinit var appDataProvider: AppDataProvider
    lateinit var alertType: AlertType

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Reading a property that was never set throws UninitializedPropertyAccessException here.
        return AlertsViewModel(appDataProvider, alertType) as T
    }
}
