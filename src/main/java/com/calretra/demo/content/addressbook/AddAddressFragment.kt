/*
 * Shows a form for adding or editing a customer address inside the parent fragment's dialog frame.
 * An optional address arrives as JSON in the arguments and is decoded in onAttach into the
 * view-model factory. The view model is then built from that factory in onCreate, so that order
 * matters. The view model's LiveData drives the form list, errors, the processing screen and
 * closing, while the form and header listeners forward user input back to it.
 */
package com.calretra.demo.content.addressbook

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calretra.base.R
import com.calretra.base.databinding.FragmentAddAddressBinding
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.dialog.CustomDeleteDialog
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.sdk.model.customer.Address

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

// Represents dialog fragment to add new address
class AddAddressFragment : BaseFragment() {
    private lateinit var binding: FragmentAddAddressBinding
    lateinit var viewModel: AddAddressViewModel
    private lateinit var formAddressAdapter: FormAddressAdapter
    /**
     * Created in onAttach and holds the decoded address until onCreate builds the view model from
     * it.
     */
    lateinit var viewModelFactory: AddAddressViewModelFactory
    lateinit var navigator: AddAddressNavigator

    private val addAddressListener: AddAddressView.AddAddressListener = object : AddAddressView.AddAddressListener {
        override fun onDeleteBtnClick() {
            Timber.d("address delete")
            // Deletion is passed to the dialog as its callback, so viewModel.onDeleteBtnClick runs
            // only when the dialog invokes it.
            CustomDeleteDialog(
                activity,
                getString(R.string.delete_title),
                viewModel.deleteConfirmationDialogTitle
            ) { viewModel.onDeleteBtnClick() }.show()
        }

        override fun onCloseBtnClick() {
            Timber.d("address close")
            // Hides the keyboard while the view is still attached, before the fragment is removed.
            KeyboardUtils.hideSoftKeyboard(binding.root)
            navigator.removeAddAddressFragment()
        }
    }

    private val formAdapterListener: FormAddressAdapter.Listener = object : FormAddressAdapter.Listener {
        override fun onItemSelected(
            spinnerItem: FormItem.SpinnerItem<*>,
            item: Any,
            position: Int
        ) {
            // Selections are routed by the item's type, and items other than country or state are
            // ignored.
            if (item is CountryItem) {
                viewModel.onCountryItemSelected(item)
            } else if (item is StateItem) {
                viewModel.onStateItemSelected(item)
            }
        }

        override fun onNothingSelected(spinnerItem: FormItem.SpinnerItem<*>) {
            // Clearing a spinner is routed by its id instead, since no item is selected.
            if (spinnerItem.id == "country") {
                viewModel.onCountryItemUnselected()
            } else if (spinnerItem.id == "state") {
                viewModel.onStateItemUnselected()
            }
        }

        override fun onItemClicked(item: FormItem, viewId: Int) {
            // Only a button row triggers the view model's submit, and the view id is not used.
            if (item is FormItem.ButtonItem) {
                viewModel.onBtnClick()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = AddAddressViewModelFactory()
        // With no arguments or no address argument, the factory's address stays unset. A malformed
        // JSON string is logged and likewise leaves it unset.
        arguments?.apply {
            getString(ARG_ADDRESS)?.apply {
                try {
                    val jsonObject = JSONObject(this)
                    viewModelFactory.address = Address.jsonToEntity(jsonObject)
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on onAttach having filled the factory before this call.
        viewModel = viewModelFactory.create(AddAddressViewModel::class.java)
        // The navigator is built for the parent fragment, and a parent that is not a BaseFragment
        // makes this cast throw.
        navigator = DependencyProvider.getInstance().getAddAddressNavigator(parentFragment as BaseFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formAddressAdapter = FormAddressAdapter(viewLifecycleOwner)
        formAddressAdapter.listener = formAdapterListener
        // This method and onCreateView both dereference the full-form sub-binding with !!, so the
        // layout must contain it.
        binding.fragmentAddAddressFull!!.formAddress.apply {
            adapter = formAddressAdapter
        }

        viewModel.items.observe(viewLifecycleOwner) { items ->
            binding.fragmentAddAddressFull!!.formAddress.setItemViewCacheSize(items.size)
            formAddressAdapter.submitList(items)
        }

        viewModel.showError.observe(viewLifecycleOwner) { item ->
            item?.let { ErrorUtils.printFailure(item) }
        }

        // A null value is ignored, true shows the processing screen and false hides it.
        viewModel.loading().observe(viewLifecycleOwner) { isLoading: Boolean? ->
            isLoading?.let {
                if (isLoading) {
                    showProcessingScreen(true)
                }
                else {
                    hideProcessingScreen()
                }
            }
        }

        // The view model closes the form through the same navigator call that the close button
        // uses.
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            navigator.removeAddAddressFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddAddressBinding.inflate(inflater, container, false)
        // The root is tagged with TAG, the same string the navigator uses as the back stack name
        // when it adds this form.
        val rootView: View = binding.root.apply {
            tag = TAG
        }

        binding.lifecycleOwner = viewLifecycleOwner
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 48.0 pixels
        // gives (48.0 + 0.5).toInt() = 48.
        val padding = (resources.getDimension(R.dimen.fragment_dialog_padding) + 0.5f).toInt()
        binding.parentView.setPadding(padding, padding, padding, padding)
        // The header view is built with the view model's edit mode, which is why the view model
        // must already exist from onCreate.
        AddAddressView(binding.fragmentAddAddressFull!!, viewModel.editMode).addAddressListener = addAddressListener
        // Points the inherited dialog frame at this layout's frame view.
        fragmentDialogFrame = rootView.findViewById(R.id.fragment_dialog_frame)
        return rootView
    }

    companion object {
        const val TAG = "AddAddressFragment"
        const val ARG_ADDRESS = "arg.address"

        @JvmStatic
        fun getInstance(address: Address?): AddAddressFragment {
            return AddAddressFragment().apply {
                arguments = Bundle().apply {
                    address?.let {
                        putString(ARG_ADDRESS, it.entityToJson().toString())
                    }
                }
            }
        }
    }
}
