/*
 * Shows and edits the user's profile, password and merchant option through
 * PersonalDetailsViewModel, which onCreate builds from the fragment arguments. onCreateView wires
 * the data-binding models, the mobile field and the update buttons, and onViewCreated observes
 * loading and the save events. Whether the user may leave depends on canGoBack. leave then either
 * moves on to the initial screen, for forced details, or pops the back stack.
 */
package com.calretra.demo.content.usersettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.calretra.base.databinding.FragmentPersonalDetailsBinding
import com.calretra.base.databinding.IncludePersonalDetailsNameSectionBinding
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.base.BaseFragment

/**
 * Personal details screen: name, mobile and e-mail, password change and the marketing option,
 * bound to PersonalDetailsViewModel. With force details set (a profile without a name) the user
 * cannot leave before the profile is saved; then the app goes on to its initial screen.
 */
class PersonalDetailsFragment : BaseFragment() {

    private lateinit var binding: FragmentPersonalDetailsBinding
    private lateinit var viewModel: PersonalDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment was made without
        // arguments, so create it through getInstance; a flag missing from the bundle reads as
        // false.
        val args = requireArguments()
        // The ViewModel is scoped to this fragment, so it and its form values survive a
        // configuration change while the view is rebuilt.
        viewModel = ViewModelProvider(
            this,
            PersonalDetailsViewModel.Factory(
                args.getBoolean(PersonalDetailsConstants.ARG_FORCE_DETAILS),
                args.getBoolean(PersonalDetailsConstants.ARG_MOBILE_VERIFIED)
            )
        )[PersonalDetailsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPersonalDetailsBinding.inflate(inflater, container, false)
        // The bindings follow the view's lifecycle, so their LiveData updates stop when the view
        // is destroyed even though the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = viewModel.personalDetailsUserModel
        binding.passwordModel = viewModel.personalDetailsPasswordModel

        // The mobile field has no binding in the layout: it shows and edits the model's mobile here.
        binding.personalDetailsMobile.setText(viewModel.personalDetailsUserModel.userMobile.value)
        // The watcher is added after setText, so filling the field from the model does not write
        // the same value back into it.
        binding.personalDetailsMobile.doAfterTextChanged { viewModel.personalDetailsUserModel.userMobile.value = it.toString() }
        // The name section sits in a ViewStub whose binding exists only after inflate, so the
        // model is set afterwards; viewStub is null once the stub has been inflated.
        binding.includePersonalDetailsNameSection.viewStub?.inflate()
        (binding.includePersonalDetailsNameSection.binding as? IncludePersonalDetailsNameSectionBinding)
            ?.setModel(viewModel.personalDetailsUserModel)

        binding.layoutMobileVerified.mobileVerifiedLayout.visibility =
            if (viewModel.mobileVerified) View.VISIBLE else View.GONE
        // With forced details the close button is hidden, so saving is the only way out.
        binding.personalDetailsClose.visibility = if (viewModel.forceDetails) View.GONE else View.VISIBLE

        binding.personalDetailsButtonUpdate.setOnClickListener { viewModel.onPersonalDetailsUpdateBtnClicked() }
        binding.accountDetailsButtonUpdate.setOnClickListener { viewModel.onAccountDetailsUpdateBtnClicked() }
        binding.merchantOptionsSection.merchantOptionsSectionButtonUpdate.setOnClickListener {
            viewModel.onMerchantOptionUpdateBtnClicked()
        }
        // Applies the same canGoBack rule as the back key.
        binding.personalDetailsClose.setOnClickListener { if (viewModel.canGoBack()) leave() }

        fragmentDialogFrame = binding.fragmentDialogFrame
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == true) showProcessingScreen() else hideProcessingScreen()
        }
        // A forced profile completion ends with the first successful save.
        viewModel.updateCustomerProfileEvent.observe(viewLifecycleOwner) {
            if (viewModel.forceDetails) leave()
        }
        // After a successful change both password fields are emptied, so the old entries are not
        // left in the form.
        viewModel.updatePasswordSuccessEvent.observe(viewLifecycleOwner) {
            viewModel.personalDetailsPasswordModel.currentPassword.value = ""
            viewModel.personalDetailsPasswordModel.newPassword.value = ""
        }
    }

    /**
     * Back is held while details are forced and the profile still has no name.
     */
    override fun onBackPressed(): Boolean = !viewModel.canGoBack()

    /**
     * With forced details this moves on to the initial screen instead of going back; otherwise it
     * pops the top entry of the parent fragment manager's back stack.
     */
    private fun leave() {
        if (viewModel.forceDetails) {
            DependencyProvider.getInstance().getContentScreenNavigator(requireActivity()).setInitialScreen()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        const val TAG = PersonalDetailsConstants.TAG

        @JvmStatic
        fun getInstance(forceDetails: Boolean, mobileVerified: Boolean, fromGuestBrowsing: Boolean) =
            PersonalDetailsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PersonalDetailsConstants.ARG_FORCE_DETAILS, forceDetails)
                    putBoolean(PersonalDetailsConstants.ARG_MOBILE_VERIFIED, mobileVerified)
                    putBoolean(PersonalDetailsConstants.ARG_FROM_GUEST_BROWSING, fromGuestBrowsing)
                }
            }
    }
}
