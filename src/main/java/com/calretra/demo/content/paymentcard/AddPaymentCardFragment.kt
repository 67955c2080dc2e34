/*
 * Builds the screen for adding or editing a payment card. The caller passes the card as a JSON
 * string in the arguments, and it is parsed back lazily into the view model factory. Layout and
 * button wiring are set up in onCreateView and are handed to AddPaymentCardView. onViewCreated
 * binds the address form adapter and the LiveData observers. User actions go to the view model,
 * and closing or scanning goes to the navigator. The window's soft input mode is saved in onCreate
 * and restored in onDestroy.
 */
package com.calretra.demo.content.paymentcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calretra.base.R
import com.calretra.base.databinding.FragmentAddPaymentCardBinding
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.addressbook.AddressItem
import com.calretra.demo.content.addressbook.CountryItem
import com.calretra.demo.content.addressbook.FormAddressAdapter
import com.calretra.demo.content.addressbook.FormItem
import com.calretra.demo.content.addressbook.StateItem
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.dialog.CustomDeleteDialog
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.KeyboardUtils
import com.calretra.demo.utilities.ToastUtils
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.network.CalretraError
import io.card.payment.CreditCard
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class AddPaymentCardFragment : BaseFragment(), CardIOResultObserver {
    private lateinit var binding: FragmentAddPaymentCardBinding

    companion object {
        const val TAG = "AddPaymentCardFragment"
        const val ARG_PAYMENT_CARD = "arg.payment.card"
        const val ARG_ENABLE_DELETE_BUTTON = "enable.delete.button"
        const val ARG_IS_IN_BUY_FLOW = "arg.is.in.buy.flow"

        @JvmStatic
        fun getInstance(
            card: PaymentCard?,
            returnToProductPage: Boolean,
            enableDeleteButton: Boolean
        ): AddPaymentCardFragment =
            AddPaymentCardFragment().apply {
                // The delete flag is always stored. The card JSON and the buy-flow flag are stored
                // only when a card is given, so with a null card isInBuyFlow falls back to false.
                arguments = Bundle().apply {
                    putBoolean(ARG_ENABLE_DELETE_BUTTON, enableDeleteButton)
                    if (card != null) {
                        val paymentCardParsedJson = JSONObject().apply {
                            // If a put throws, the fields added before it are kept, and that
                            // partial object is still saved as the argument.
                            try {
                                put("id", card.id)
                                put("short_name", card.shortName)
                                put("brand", card.brand)
                                put("type", card.type)
                                put("name_on_card", card.nameOnCard)
                                put("expires_on", card.expiresOn)
                                put("valid_from", card.validFrom)
                                put("address_id", card.addressId)
                                put("pan4", card.pan4)
                                put("pan6", card.pan6)
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                        putString(ARG_PAYMENT_CARD, paymentCardParsedJson.toString())
                        putBoolean(ARG_IS_IN_BUY_FLOW, returnToProductPage)
                    }
                }
            }
    }

    /**
     * Created on first use, which happens in onCreateView through viewModel. Arguments must
     * therefore already be set, as getInstance does.
     */
    private val viewModelFactory: AddPaymentCardViewModelFactory by lazy {
        AddPaymentCardViewModelFactory().apply {
            enableDeleteBtn = arguments?.getBoolean(ARG_ENABLE_DELETE_BUTTON, false) ?: false
            isInBuyFlow = arguments?.getBoolean(ARG_IS_IN_BUY_FLOW) ?: false
            paymentCard = this@AddPaymentCardFragment.paymentCard
        }
    }
    /**
     * Built by calling the factory's create directly, so the instance belongs to this fragment
     * object.
     */
    private val viewModel: AddPaymentCardViewModel by lazy {
        viewModelFactory.create(AddPaymentCardViewModel::class.java)
    }
    /**
     * Requires the fragment to be hosted as a child of a BaseFragment. With no parent or a parent
     * of another type, the cast throws on first access.
     */
    private val navigator: AddPaymentCardNavigator by lazy {
        DependencyProvider.getInstance()
            .getAddPaymentCardNavigator(parentFragment as BaseFragment)
    }

    /**
     * Turns the stored JSON back into a PaymentCard. The result is null when there is no argument
     * or when parsing throws JSONException.
     */
    private val paymentCard: PaymentCard? by lazy {
        var payCard: PaymentCard? = null
        val paymentCardJson = arguments?.getString(ARG_PAYMENT_CARD)
        if (paymentCardJson != null) {
            try {
                payCard = PaymentCard.jsonToEntity(
                    JSONObject(paymentCardJson)
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        payCard
    }

    private lateinit var formAddressAdapter: FormAddressAdapter
    private var originalMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when there is no activity or window at creation time.
        originalMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the mode that was saved at creation, so mode changes made while this screen is
        // shown do not last past it.
        activity?.window?.setSoftInputMode(originalMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is a property initialized at construction, so it already exists when the
        // adapter is created here.
        formAddressAdapter = FormAddressAdapter(viewLifecycleOwner).apply {
            listener = formAddressAdapterListener
        }

        with(binding) {
            formView.adapter = formAddressAdapter
            // Tapping the background dismisses the keyboard.
            parentView.setOnClickListener { KeyboardUtils.hideSoftKeyboard(it) }
        }

        with(viewModel) {
            addressFormItems.observe(viewLifecycleOwner) {
                formAddressAdapter.submitList(it)
            }
            showError.observe(viewLifecycleOwner) { it?.run { ErrorUtils.printFailure(this) } }
            showToast.observe(viewLifecycleOwner) {
                it?.run {
                    ToastUtils.showCustomToast(activity, this, TAG)
                }
            }
            // Null values are ignored. True shows the processing screen and false hides it.
            loading().observe(viewLifecycleOwner) {
                it?.let {
                    if (it) {
                        showProcessingScreen()
                    } else {
                        hideProcessingScreen()
                    }
                }
            }
            closeEvent.observe(viewLifecycleOwner) {
                navigator.removeAddPaymentCardFragment()
            }
            storeCvvLiveData.observe(viewLifecycleOwner) {
                // The checkbox is set from the view model value. The same checkbox state is read
                // back on submit.
                binding.checkboxStoreCvvOnDevice.isChecked = it.isNotNullAnd(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before onViewCreated, so binding is ready before the observers there use it.
        binding = FragmentAddPaymentCardBinding.inflate(inflater, container, false)
        binding.root.tag = TAG
        // This is also the first access of viewModel, which triggers argument parsing and factory
        // setup.
        AddPaymentCardView(binding, viewModel, viewLifecycleOwner).addPaymentCardListener =
            addPaymentCardListener
        return binding.root
    }

    /**
     * Card scan results reach this fragment as a CardIOResultObserver and are passed straight to
     * the view model.
     */
    override fun onCardioResult(scanResult: CreditCard) {
        viewModel.onCardIOResult(scanResult)
    }

    private val formAddressAdapterListener = object : FormAddressAdapter.Listener {
        override fun onItemSelected(
            spinnerItem: FormItem.SpinnerItem<*>,
            item: Any,
            position: Int
        ) {
            viewModel.run {
                // Dispatches on the selected item's type. Items of any other type are ignored.
                when (item) {
                    is CountryItem -> onCountryItemSelected(item)
                    is StateItem -> onStateItemSelected(item)
                    is AddressItem -> onAddressItemSelected(item)
                }
            }
        }

        override fun onNothingSelected(spinnerItem: FormItem.SpinnerItem<*>) {
            // Matches on the spinner id string. Unselecting any spinner other than country or
            // state does nothing.
            when (spinnerItem.id) {
                "country" -> viewModel.onCountryItemUnselected()
                "state" -> viewModel.onStateItemUnselected()
            }
        }

        override fun onItemClicked(item: FormItem, viewId: Int) {
            if (item is FormItem.ClickableRightTextItem) {
                // The "add" id switches the form to entering a new address, and "select" switches
                // it back to choosing an existing one. Other ids are ignored.
                when (item.id) {
                    "add" -> viewModel.addNewAddress.value = true
                    "select" -> viewModel.addNewAddress.value = false
                }
            }
        }
    }

    private val addPaymentCardListener = object : AddPaymentCardView.AddPaymentCardListener {
        override fun onDeleteBtnClick() {
            Timber.d("card delete")
            // The view model's delete runs only from the dialog's confirm callback, not from the
            // button press itself.
            CustomDeleteDialog(
                this@AddPaymentCardFragment.activity,
                getString(R.string.delete_title),
                viewModel.deleteConfirmationDialogTitle
            ) { viewModel.onDeleteBtnClick() }.show()
        }

        override fun onCloseBtnClick() {
            Timber.d("card close")
            // The keyboard is hidden before the fragment is removed, while its root view is still
            // attached.
            KeyboardUtils.hideSoftKeyboard(binding.root)
            navigator.removeAddPaymentCardFragment()
        }

        override fun onSubmitBtnClick() {
            Timber.d("submit click")
            KeyboardUtils.hideSoftKeyboard(binding.root)
            // The checkbox is read at click time, so the view model receives whatever the user
            // last set.
            viewModel.onSubmitBtnClick(binding.checkboxStoreCvvOnDevice.isChecked)
        }

        override fun onScanBtnClick() {
            navigator.startCardScan()
        }
    }
}
