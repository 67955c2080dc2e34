/*
 * Builds LoginViewModel with the notification cache from DependencyProvider, whatever class is
 * requested.
 */
package com.calretra.demo.content.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calretra.demo.DependencyProvider
import com.calretra.demo.NotificationMessagesCache

class LoginViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val notificationMessagesCache: NotificationMessagesCache = DependencyProvider.getInstance().notificationMessagesCache
        // The unchecked cast holds only when LoginViewModel is the class being requested.
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(notificationMessagesCache) as T
    }
}
