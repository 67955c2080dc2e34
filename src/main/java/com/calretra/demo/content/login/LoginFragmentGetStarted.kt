/*
 * Builds the login "get started" screen, with one layout for guest users and another for everyone
 * else, and blocks the continue button behind a terms checkbox when a remote flag asks for it.
 * Button clicks are handled here first (keyboard, visibility, the terms check) and then passed to
 * the parent fragment if it is a View.OnClickListener. onCreateView puts a LayoutConfiguration,
 * built from views of the hosting activity, into a shared holder, which the forgot-password
 * handler later uses to switch the header and container layout. Tapping a link in the text opens
 * an agreement or tutorial screen and records that page in a queue held by a second shared holder.
 * When the keyboard shows, the slideshow and the description are hidden, and onResume shows them
 * again.
 */
package com.calretra.demo.content.login

import android.content.res.Resources
import android.graphics.Paint
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair

import com.calretra.base.R
import com.calretra.base.databinding.FragmentLoginGetStartedBinding
import com.calretra.common.dataprovider.UserState
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.utilities.KeyboardVisibilityInterface
import com.calretra.demo.views.LoopViewPager

import java.util.Queue

import timber.log.Timber

class LoginFragmentGetStarted : BaseFragment(), View.OnClickListener, KeyboardVisibilityInterface {
    private lateinit var binding: FragmentLoginGetStartedBinding
    private lateinit var slideShowPager: LoopViewPager
    /**
     * Read once when the fragment is constructed, so onCreateView and onClick both use the same
     * value even if remote config changes later.
     */
    private val requireTermsAndConditionsAcceptance = RemoteConfigHelper.`is`("require_terms_and_conditions_acceptance_on_login_page")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginGetStartedBinding.inflate(inflater, container, false)

        Timber.d("LoginFragmentGetStarted user state = " + UserHelper.userState())

        // For guest users this branch hides the quick start guide and skip link and repositions
        // the password field below the title.
        val isGuest = UserHelper.isUser(UserState.GUEST)
        if (isGuest) {
            binding.getStartedTitle.text = resources.getString(R.string.title_please_sign_in_sign_up)
            binding.getStartedTitle.gravity = Gravity.START
            binding.mainQuickStartGuide.visibility = View.GONE
            binding.mainSkipForNow.visibility = View.GONE
            binding.mainGetStarted.text = resources.getString(R.string.personal_details_button_continue)

            binding.mainFieldPassword.apply {
                // Replaces the field's layout params entirely, so constraints from the XML are
                // dropped. The field is anchored below the title and centred between the edges of
                // mainRegular. The height and the left and right margins all use
                // get_started_email_height, and the top margin uses the long variant.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, this@LoginFragmentGetStarted.resources.getDimension(R.dimen.get_started_email_height).toInt()
                )
                layoutParams.setMargins(
                    this@LoginFragmentGetStarted.resources.getDimension(R.dimen.get_started_email_height).toInt(), this@LoginFragmentGetStarted.resources.getDimension(R.dimen.get_started_email_height_long).toInt(), this@LoginFragmentGetStarted.resources.getDimension(R.dimen.get_started_email_height).toInt(), 0
                )
                layoutParams.
                topToBottom = binding.getStartedTitle.id
                layoutParams.leftToLeft = binding.mainRegular.id
                layoutParams.rightToRight = binding.mainRegular.id
                this.layoutParams = layoutParams
            }
        } else {
            binding.getStartedTitle.gravity = Gravity.CENTER_HORIZONTAL
            // Outside guest mode, the quick start guide shows only when the remote flag
            // tutorial_enabled is on.
            binding.mainQuickStartGuide.visibility = if (RemoteConfigHelper.`is`("tutorial_enabled")) View.VISIBLE else View.GONE
        }

        binding.mainFieldForgotPassword.paintFlags = binding.mainFieldForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.mainSkipForNow.paintFlags = binding.mainSkipForNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.versionCode.text = FlavorHelper.getInstance().versionDisplayName
        binding.mainTermsAndConditionsCheckbox.visibility =
            if (requireTermsAndConditionsAcceptance) View.VISIBLE else View.GONE

        if (requireTermsAndConditionsAcceptance) {
            // The dimmed alpha is only a visual hint and the button stays clickable. The real
            // check is the checkbox test in onClick, which shows a toast and stops.
            binding.mainGetStarted.alpha = 0.5F
            binding.mainTermsAndConditionsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                binding.mainGetStarted.alpha = if (isChecked) 1.0f else 0.5f
            }
        } else {
            binding.mainTermsConditions.gravity = Gravity.CENTER_HORIZONTAL
        }

        // These lookups go through the hosting activity, not this fragment's binding. The activity
        // must contain all three views, or the !! operators throw a NullPointerException.
        slideShowPager = requireActivity().findViewById(R.id.slideshow_pager)!!

        // Each call overwrites the shared holder, so the most recently created instance of this
        // fragment decides which views the configuration controls.
        LayoutConfigurationProvider.configurationUI = LayoutConfiguration(
            slideShowPager,
            requireActivity().findViewById(R.id.description_sign_in)!!,
            requireActivity().findViewById(R.id.login_container_for_email)!!
        )

        // The whole text of the guide view becomes a single link to WebPage.GUIDE.
        initClickableSpan(
            binding.mainQuickStartGuide, listOf(Pair(binding.mainQuickStartGuide.text.toString(), WebPage.GUIDE))
        )
        initClickableSpan(
            binding.root.findViewById(R.id.main_terms_conditions)!!, getTermsConditionsClickables()
        )

        binding.showPassword.setOnClickListener(this)
        binding.mainFieldForgotPassword.setOnClickListener(this)
        binding.mainGetStarted.setOnClickListener(this)
        binding.mainSkipForNow.setOnClickListener(this)

        return binding.root
    }

    /**
     * Terms and conditions is always clickable. A privacy policy link is added only when remote
     * config has a privacy_policy_url entry.
     */
    private fun getTermsConditionsClickables(): List<Pair<String, WebPage>> {
        val pages = mutableListOf(
            Pair(getString(R.string.main_terms_conditions_clickable), WebPage.TERMS_AND_CONDITIONS)
        )

        if (RemoteConfigHelper.has("privacy_policy_url")) {
            pages += Pair(getString(R.string.main_privacy_policy_clickable), WebPage.PRIVACY_POLICY)
        }

        return pages
    }

    override fun onResume() {
        super.onResume()
        // Restores views that a keyboard callback or a button tap may have hidden, and turns the
        // login buttons back on after setLoginButtonsEnabled(false).
        slideShowPager.visibility = View.VISIBLE
        binding.mainFieldDesc.visibility = View.VISIBLE
        setLoginButtonsEnabled(true)
    }

    // Returns the password with leading and trailing whitespace and control characters removed
    fun getPassword(): String {
        // Two-phase scan: start moves forward over characters at or below the space code, then end
        // moves backward until a visible character stops it. For "  ab \n", start stops at index 2
        // and end moves 5→4→3, giving "ab". If the text is all whitespace, start passes end during
        // the first phase and the result is "". If the text is empty, end is -1, the loop never
        // runs, and the result is also "".
        val originalPasswordSequence: CharSequence = binding.mainFieldPassword.text.toString()
        var start = 0
        var end = originalPasswordSequence.length - 1
        var startPadding = true
        while (start <= end) {
            val currentEnd = if (startPadding) start else end
            val currentChar = originalPasswordSequence[currentEnd]
            val isPaddingChar = currentChar <= ' '
            if (startPadding) {
                if (isPaddingChar) start++ else startPadding = false
            } else {
                if (isPaddingChar) end-- else break
            }
        }
        return originalPasswordSequence.subSequence(start, end + 1).toString()
    }

    /**
     * The skip-for-now button is not affected here. onClick disables it separately.
     */
    fun setLoginButtonsEnabled(enabled: Boolean) {
        binding.mainGetStarted.isEnabled = enabled
        binding.mainFieldForgotPassword.isEnabled = enabled
    }

    private fun showPassword(show: Boolean) {
        binding.mainFieldPassword.run {
            // Swaps between the visible-password and masked variations while keeping the text
            // class. The cursor is then moved to the end and NormalFont is applied again after the
            // input type change.
            inputType = InputType.TYPE_CLASS_TEXT or if (show) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            setSelection(binding.mainFieldPassword.length())
            setTextAppearance(R.style.NormalFont)
        }

        // The toggle's selected state is the only record of whether the password is visible.
        // onClick reads it and flips it.
        binding.showPassword.isSelected = show
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.show_password -> {
                showPassword(!binding.showPassword.isSelected)
            }

            R.id.main_field_forgot_password -> {
                // For guests, the shared configuration is switched to the regular layout. This
                // relies on onCreateView having assigned the holder first.
                if (UserHelper.isUser(UserState.GUEST)) {
                    LayoutConfigurationProvider.configurationUI.regularUse(resources)
                }
                KeyboardUtils.hideSoftKeyboard(view)

                slideShowPager.visibility = View.VISIBLE
                binding.mainFieldDesc.visibility = View.VISIBLE

                Timber.d("forgot password")
                (parentFragment as? View.OnClickListener)?.onClick(view)
            }

            R.id.main_get_started -> {

                if (requireTermsAndConditionsAcceptance) {
                    // The return skips hiding the keyboard and forwarding to the parent, so
                    // nothing continues until the box is checked.
                    if (!binding.mainTermsAndConditionsCheckbox.isChecked) {
                        Toast.makeText(
                            requireContext(),
                            R.string.main_terms_conditions_must_agree_message,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }

                KeyboardUtils.hideSoftKeyboard(view)

                slideShowPager.visibility = View.VISIBLE
                binding.mainFieldDesc.visibility = View.VISIBLE

                (parentFragment as? View.OnClickListener)?.onClick(view)
            }

            R.id.main_skip_for_now -> {
                Timber.d("Skip login / register")

                // Disabled right away so a second tap does not forward the click again.
                binding.mainSkipForNow.isEnabled = false
                (parentFragment as? View.OnClickListener)?.onClick(view)
            }
        }
    }

    override fun onKeyboardVisibilityChanged(isShown: Boolean) {
        val visibility = if (isShown) View.GONE else View.VISIBLE
        Timber.d("onKeyboardVisibilityChanged: %s", isShown)
        slideShowPager.visibility = visibility
        binding.mainFieldDesc.visibility = visibility
    }

    /**
     * Switches the activity's header pager, description and email container between two layouts.
     * The pager's parent must be a LinearLayout and the container's parent a RelativeLayout for
     * these param types to take effect.
     */
    class LayoutConfiguration(
        var slideShowPager: LoopViewPager,
        var descriptionView: View,
        var loginContainerForEmailView: View
    ) {
        fun forGuest(resources: Resources) {
            // A height of 0 plus GONE takes the slideshow out of the layout, while the description
            // becomes visible.
            slideShowPager.layoutParams = getParamsForHeaderGuest()
            slideShowPager.visibility = View.GONE
            descriptionView.visibility = View.VISIBLE
            loginContainerForEmailView.layoutParams = getParamsForContainerGuest(resources)
        }

        fun regularUse(resources: Resources) {
            slideShowPager.layoutParams = getParamsForHeaderNormal(resources)
            slideShowPager.visibility = View.VISIBLE
            descriptionView.visibility = View.GONE
            loginContainerForEmailView.layoutParams = getParamsForContainerNormal(resources)
        }

        private fun getParamsForHeaderGuest(): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0
            )
        }

        private fun getParamsForHeaderNormal(resources: Resources): LinearLayout.LayoutParams {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.splash_pager_height).toInt()
            )
            params.setMargins(0, resources.getDimension(R.dimen.slideshow_margin_top).toInt(), 0, 0)
            return params
        }

        /**
         * Guest container: tall (get_started_email_height_long) with no bottom margin. The normal
         * variant below uses the standard height and a form_field_margin bottom margin. Both are
         * pinned to the parent's top, with side margins and a top margin taken from
         * get_started_title_size.
         */
        private fun getParamsForContainerGuest(resources: Resources): RelativeLayout.LayoutParams {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.get_started_email_height_long).toInt()
            )
            params.setMargins(
                resources.getDimension(R.dimen.get_started_side_margin).toInt(),
                resources.getDimension(R.dimen.get_started_title_size).toInt(),
                resources.getDimension(R.dimen.get_started_side_margin).toInt(),
                0
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            return params
        }

        private fun getParamsForContainerNormal(resources: Resources): RelativeLayout.LayoutParams {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.get_started_email_height).toInt()
            )
            params.setMargins(
                resources.getDimension(R.dimen.get_started_side_margin).toInt(),
                resources.getDimension(R.dimen.get_started_title_size).toInt(),
                resources.getDimension(R.dimen.get_started_side_margin).toInt(),
                resources.getDimension(R.dimen.form_field_margin).toInt()
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            return params
        }
    }

    object LayoutConfigurationProvider {
        /**
         * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var configurationUI: LayoutConfiguration
    }

    object LoginInternalNavigationControllerProvider {
        /**
         * openPage reads this holder, so it must be assigned before any link is tapped, or it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var controller: LoginInternalNavigationController
    }

    /**
     * Holds the WebPage values in the order openPage opened them.
     */
    class LoginInternalNavigationController(val queue: Queue<WebPage>)

    enum class WebPage {
        GUIDE, PRIVACY_POLICY, TERMS_AND_CONDITIONS
    }

    private fun initClickableSpan(textView: TextView, clickablesList: List<Pair<String, WebPage>>) {
        val str = textView.text.toString()
        val spannString = SpannableString(str)
        for (clickable in clickablesList) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openPage(widget, clickable.second)
                }
            }
            val foundSpanIndex = str.indexOf(clickable.first)
            if (foundSpanIndex >= FOUND_SPAN_INDEX) {
                spannString.setSpan(
                    clickableSpan,
                    foundSpanIndex,
                    foundSpanIndex + clickable.first.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannString
    }

    private fun openPage(view: View, type: WebPage) {
        KeyboardUtils.hideSoftKeyboard(view)
        when (type) {
            WebPage.TERMS_AND_CONDITIONS -> {
                // The cast throws if there is no parent fragment or it is not a BaseFragment.
                DependencyProvider.getInstance().getAgreementsNavigator(parentFragment as BaseFragment)
                    .setTermsAndConditionsFragment()
            }
            WebPage.PRIVACY_POLICY -> {
                DependencyProvider.getInstance().getAgreementsNavigator(parentFragment as BaseFragment)
                    .setPrivacyPolicyFragment()
            }
            WebPage.GUIDE -> {
                DependencyProvider.getInstance().getContentScreenNavigator(requireActivity()).setTutorialFragment()
            }
        }
        // The page is queued after the navigator call, for every page type.
        LoginInternalNavigationControllerProvider.controller.queue.add(type)
    }

    companion object {
        /**
         * The smallest index indexOf returns for a real match. Anything below it means the phrase
         * was not found.
         */
        private const val FOUND_SPAN_INDEX = 0
    }
}
