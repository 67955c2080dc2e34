/*
 * Stores the access token in shared preferences under one key and tells registered listeners when
 * it changes. setAccessToken writes first and then notifies every listener, while
 * registerAccessTokenChangeListener adds the listener and calls it at once with the stored token.
 * Listeners sit in a CopyOnWriteArrayList, so one can be added or removed while a notification
 * loop is running.
 */
package com.calretra.common.rua

import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.sdk.api.TokenHolder
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

class TokenHolderImpl(
    private val sharedPreferenceProvider: SharedPreferenceProvider
): TokenHolder {

    private val accessTokenChangeListenerList:
            MutableList<TokenHolder.AccessTokenChangeListener> = CopyOnWriteArrayList()

    override fun setAccessToken(accessToken: String?) {
        Timber.d("setAccessToken, observers: ${accessTokenChangeListenerList.joinToString()}")
        // A null token is stored as an empty string, but listeners still receive the null; a later
        // getAccessToken then reads the empty string, not null.
        sharedPreferenceProvider.put(ACCESS_TOKEN, accessToken.orEmpty())
        accessTokenChangeListenerList.forEach { it.onAccessTokenChanged(accessToken) }
    }

    override fun getAccessToken(): String? {
        return sharedPreferenceProvider.getString(ACCESS_TOKEN, "")
    }

    override fun registerAccessTokenChangeListener(
        accessTokenChangeListener: TokenHolder.AccessTokenChangeListener
    ) {
        accessTokenChangeListenerList.add(accessTokenChangeListener)
        // Replays the current value so a new listener starts in step; with nothing stored it gets
        // the default empty string.
        accessTokenChangeListener.onAccessTokenChanged(getAccessToken())
    }

    override fun unregisterAccessTokenChangeListener(
        accessTokenChangeListener: TokenHolder.AccessTokenChangeListener
    ) {
        // Removes one matching entry: a listener added twice stays registered once, and one never
        // added leaves the list unchanged.
        accessTokenChangeListenerList.remove(accessTokenChangeListener)
    }

    companion object {
        private const val ACCESS_TOKEN = "token_holder.access_token"
    }
}
