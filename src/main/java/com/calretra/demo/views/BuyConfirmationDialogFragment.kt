/*
 * Shows a purchase confirmation dialog built from a serializable view model passed in the fragment
 * arguments. newInstance packs the view model, the lazy viewModel property unpacks it on first
 * use, and onViewCreated copies the payment, total, delivery and product list into the inflated
 * binding. A listener set through setBuyListener hears of a purchase before the dialog dismisses
 * itself.
 */
package com.calretra.demo.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.calretra.base.R
import com.calretra.base.databinding.FragmentBuyConfirmationDialogBinding
import com.calretra.demo.content.product.PaymentsHelper
import com.calretra.demo.content.rce.BuyListener

class BuyConfirmationDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentBuyConfirmationDialogBinding

    private val viewModel: BuyConfirmationDialogViewModel by lazy {
        // Read lazily, after arguments exist; the cast assumes the arguments were built by
        // newInstance.
        arguments?.getSerializable(VIEW_MODEL) as BuyConfirmationDialogViewModel
    }

    private var buyListener: BuyListener? = null

    /**
     * Kept in a plain field, not in arguments, so only the instance it was set on reports
     * purchases.
     */
    fun setBuyListener(buyListener: BuyListener?) {
        this.buyListener = buyListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBuyConfirmationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.checkoutPaymentDetailsDesc.text = viewModel.payment
        binding.productCheckoutTotalAmount.text = viewModel.totalPrice

        binding.checkoutDeliveryAddressDesc.text = viewModel.delivery.value
        // The delivery text is the same value for both kinds, but its label depends on the
        // Delivery subtype; no else branch is needed because Delivery is sealed.
        binding.checkoutDeliveryAddress.setText(when (viewModel.delivery) {
            is BuyConfirmationDialogViewModel.Delivery.Address -> R.string.checkout_delivery_address
            is BuyConfirmationDialogViewModel.Delivery.Pickup -> R.string.in_store_pickup
        }
        )

        binding.closeButton.setOnClickListener { dismiss() }
        // The listener is notified first, then the dialog closes; with no listener set, a tap only
        // dismisses.
        binding.buyButton.setOnClickListener {
            buyListener?.onBuySuccess()
            dismiss()
        }

        val productAdapter = ProductAdapter()
        with(binding.productList) {
            layoutManager = LinearLayoutManager(context)
            adapter = productAdapter
        }
        productAdapter.data = viewModel.products
    }

    companion object {
        private const val VIEW_MODEL = "view_model"

        fun newInstance(
            paymentsHelper: PaymentsHelper,
            products: List<BuyConfirmationDialogViewModel.Product>,
            price: String
        ): BuyConfirmationDialogFragment =
            BuyConfirmationDialogFragment().apply {
                arguments = bundleOf(
                    VIEW_MODEL to BuyConfirmationDialogViewModel(paymentsHelper, products, price)
                )
            }
    }
}
