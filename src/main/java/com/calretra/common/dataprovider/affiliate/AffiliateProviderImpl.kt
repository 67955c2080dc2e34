/*
 * Keeps the affiliate store id in shared preferences and can fill it from an affiliate link,
 * showing a toast for each outcome. setResolveStoreIdFromLink reads the current value through
 * getResolveStoreId and writes through setResolveStoreId, so all three share the RESOLVE_STORE_ID
 * key.
 */
package com.calretra.common.dataprovider.affiliate

import android.net.Uri
import android.widget.Toast
import com.calretra.base.R
import com.calretra.common.ToastProvider
import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.demo.DependencyProvider

class AffiliateProviderImpl(private val sp: SharedPreferenceProvider) : AffiliateProvider {
    override fun setResolveStoreId(resolveStoreId: String) {
        sp.put(RESOLVE_STORE_ID, resolveStoreId)
    }

    override fun getResolveStoreId(): String? {
        return sp.getString(RESOLVE_STORE_ID, "")
    }

    override fun setResolveStoreIdFromLink(affiliateLink: String) {
        // The toast provider is fetched from the global DependencyProvider on each call rather
        // than injected.
        val toastProvider: ToastProvider = DependencyProvider.getInstance().appDataProvider().toastProvider

        // The store id is only taken from the link when none has been stored yet
        if (getResolveStoreId().isNullOrEmpty()) {
            // For example, a link ending in ?affid=77 stores "77", while a missing or empty affid
            // shows the failure toast instead.
            val parsedAffiliateId = Uri.parse(affiliateLink).getQueryParameter("affid")
            if (parsedAffiliateId.isNullOrEmpty()) {
                toastProvider.showToast(R.string.affiliate_id_set_failure, Toast.LENGTH_LONG)
            } else {
                setResolveStoreId(parsedAffiliateId)
                toastProvider.showToast(R.string.affiliate_id_set_success, Toast.LENGTH_LONG)
            }
        } else {
            toastProvider.showToast(R.string.affiliate_id_already_set, Toast.LENGTH_LONG)
        }
    }
}
