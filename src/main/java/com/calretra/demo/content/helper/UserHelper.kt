/*
 * Static helpers that read the current user state from the app data provider's user provider on
 * every call.
 */
package com.calretra.demo.content.helper

import com.calretra.common.dataprovider.UserState
import com.calretra.demo.DependencyProvider

internal class UserHelper {
    companion object {
        @JvmStatic
        fun isUser(state: UserState): Boolean {
            // The check uses equality, so when userState is null it returns false for any state
            // passed in.
            return DependencyProvider.getInstance().appDataProvider().userProvider.userState == state
        }

        @JvmStatic
        fun userState(): UserState? {
            // Returns null when the provider holds no state.
            return DependencyProvider.getInstance().appDataProvider().userProvider.userState
        }
    }
}
