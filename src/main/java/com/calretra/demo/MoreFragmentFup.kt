/*
 * Extends MoreFragment so the privacy policy menu item opens a custom web view instead of the
 * parent's handling.
 */
package com.calretra.demo

import android.view.MenuItem
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.more.MoreFragment

class MoreFragmentFup : MoreFragment() {

    companion object {
        const val TAG = "MoreFragmentFup"
    }

    override fun onItemSelected(item: MenuItem) {
        when (item.itemId) {
            // The URL is read from remote config on each tap rather than kept in the fragment.
            R.id.action_privacy_policy -> navigator.setCustomWebviewFragment(
                RemoteConfigHelper.configString(
                    "privacy_policy_url"
                )
            )

            else -> super.onItemSelected(item)
        }
    }
}
