/*
 * Opens agreement pages in a webview child fragment, taking their URLs from remote config.
 */
package com.calretra.demo.content.agreements

import com.calretra.base.R
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.BaseFragmentNavigator
import com.calretra.demo.content.login.CustomWebviewFragment
import com.calretra.demo.content.login.LoginFragmentGetStarted

class AgreementsNavigatorImpl(fragment: BaseFragment) : BaseFragmentNavigator(fragment),
    AgreementsNavigator {

    override fun setCustomWebviewFragment(url: String) {
        // The super qualifier picks the AgreementsNavigator default for this one-argument call.
        super<AgreementsNavigator>.setCustomWebviewFragment(url)
    }

    override fun setTermsAndConditionsFragment() {
        // The terms URL is read without a presence check, unlike the privacy URL below.
        setCustomWebviewFragment(
            RemoteConfigHelper.configString("terms_conditions_url")
        )
    }

    override fun setPrivacyPolicyFragment() {
        // When the privacy key is absent, nothing opens.
        if(RemoteConfigHelper.has("privacy_policy_url")) {
            setCustomWebviewFragment(
                RemoteConfigHelper.configString("privacy_policy_url")
            )
        }
    }

    override fun setCustomWebviewFragment(url: String, isNested: Boolean) {
        // When canPerformTransaction returns false, the request is dropped without notice.
        if (canPerformTransaction()) {
            val trans = fragment.childFragmentManager.beginTransaction()
            // Animations must be set before replace so that they apply to this change.
            trans.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
            // Replace removes whatever fragment sits in fragment_dialog_frame, so that container
            // shows one webview at a time.
            trans.replace(
                R.id.fragment_dialog_frame,
                CustomWebviewFragment.getInstance(url, isNested)
            )
            trans.commit()
        }
    }

    override fun removeCustomWebviewFragment() {
        // Drops one entry from the login navigation queue when it has any, then removes the child
        // fragment.
        if(LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.queue.isNotEmpty()) {
            LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.queue.poll()
        }
        removeChildFragment()
    }
}
