/*
 * Screen that lists the more menu. The menu comes from the guest or regular menu resource and is
 * filtered by remote config, and the account header shows only for regular users. onCreateView
 * wires up the adapter and header, onViewCreated fills the list, and onResume refills it if the
 * user has signed in since. Item taps go through onItemSelected to the navigator, a sign-out
 * confirmation or a share chooser.
 */
package com.calretra.demo.content.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentMoreBinding
import com.calretra.common.dataprovider.UserState
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.login.SignOutHandler
import com.calretra.demo.utilities.AccountSyncInterface
import com.calretra.demo.utilities.DialogUtils

open class MoreFragment : BaseFragment(){

    private lateinit var moreAdapter: MoreAdapter
    /**
     * Holds the menu last built by setAdapter; onResume reads it, so it must be set before then.
     */
    private lateinit var menu: MenuBuilder

    /**
     * Resolved on first use; the cast needs the host activity to supply a ContentScreenNavigator
     * at that moment.
     */
    val navigator by lazy {
        activity?.getNavigator() as ContentScreenNavigator
    }

    companion object {
        const val TAG = "MoreFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentMoreBinding.inflate(inflater, container, false)
        val recyclerView = binding.moreRecyclerView
        prepareAdapter(recyclerView)
        val userNameTextView = binding.moreAccountName
        val headerMoreLayout = binding.moreHeaderLayout
        val textView = binding.moreEditButton
        checkAndSetVisibilityForHeaderMyAccount(headerMoreLayout)


        (activity as? AccountSyncInterface)?.synchronizeProfile().also {
            // If the host is not an AccountSyncInterface, the result is null and the name text is
            // set to null.
            userNameTextView.text = it
        }
        textView.setOnClickListener {
            navigator.setPersonalDetailsFragment(forceDetails = false, mobileVerified = false, fromGuestBrowsing = false)
        }
        setToolbarBackButtonVisible(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter was created in onCreateView, so it exists before the first submitList here.
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Rebuild the list when the user is signed in but the guest menu is still shown
        if (!UserHelper.isUser( UserState.GUEST)) {
            if (menu.hasItem(R.id.action_sign_in_sign_up))
                setAdapter()
        }
    }

    private fun setAdapter() {
        // The menu is rebuilt from scratch on each call, so removed items come back if the flag or
        // the user state changes.
        menu = inflateMenu(getMenuResIDByIsGuest())
        val menuItems = mutableListOf<MenuItem>()
        var tutorialEnabled = RemoteConfigHelper.`is`("tutorial_enabled")
        if(!tutorialEnabled){
            menu.removeItem(R.id.action_tutorial)
        }
        // Items are copied after the removal: with the flag off, a menu of six items gives a
        // five-row list.
        for (i in 0 until menu.size()) {
            menu.getItem(i).let { menuItems.add(it) }
        }
        moreAdapter.submitList(menuItems)
    }

    private fun prepareAdapter(rootView: View) {
        moreAdapter = MoreAdapter { item ->
            onItemSelected(item)
        }
        // findViewById also matches the view it is called on, so passing the list view itself
        // finds it.
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.more_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = moreAdapter
    }

    /**
     * Open so subclasses can handle or extend item clicks; ids not listed here do nothing.
     */
    protected open fun onItemSelected(item: MenuItem) {
        when(item.itemId){
            R.id.action_address_book -> {
                navigator.setAddressBookFragment()
            }
            R.id.action_settings -> {
                navigator.setSettingsFragment()
            }
            R.id.action_faq -> {
                navigator.setFaqFragment()
            }
            R.id.action_tutorial -> {
                navigator.setTutorialFragment()
            }
            R.id.action_legal -> {
                val url = RemoteConfigHelper.configString("terms_conditions_url")
                navigator.setCustomWebviewFragment(url)
            }
            R.id.action_sign_out -> {
                onSignOut()
            }
            R.id.action_payment_methods -> {
                navigator.setPaymentMethodsFragment()
            }
            R.id.action_share_app -> {
                onShareApp()
            }
            R.id.action_sign_in_sign_up -> {
                // Passes whether the user is currently a guest.
                navigator.setLoginFragment(UserHelper.isUser(UserState.GUEST))
            }
        }
    }

    private fun onSignOut() {
        // Only the confirm action does anything, and only when the host implements SignOutHandler;
        // the cancel listener is null.
        DialogUtils.showConfirmationDialog(
            activity,
            getString(R.string.signout_confirmation_message),
            { _, _ ->
                (activity as? SignOutHandler)?.handleSignOut(true)
            },
            null
        )
    }

    private fun onShareApp() {
        val activity = requireActivity()
        // The shared text is the share message formatted with this app's package name, offered
        // through the system chooser.
        val shareIntent = ShareCompat.IntentBuilder.from(activity)
            .setType("text/plain")
            .setText(
                activity.resources.getString(
                    R.string.share_this_app_message,
                    activity.packageName
                )
            )
        shareIntent.startChooser()
    }
}
