/*
 * Binds the add-or-update payment card screen. It sets the title, submit text and delete
 * visibility from the view model's edit flags, sends button clicks to an external listener, and
 * chains text watchers through the card number, CVV, expiry and name fields. The view model's card
 * model is bound into the card layout, and its error and CVV-length LiveData are observed to tint
 * field underlines red and cap CVV input. Brand detection reaches this class through
 * CardTextCallback: early detection sets the brand icon and an estimated length, and input end
 * re-detects the brand from the full number. Clicks reach code only once addPaymentCardListener is
 * assigned.
 */
package com.calretra.demo.content.paymentcard

import android.content.res.ColorStateList
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import com.calretra.base.R
import com.calretra.base.databinding.CardLayoutBinding
import com.calretra.base.databinding.FragmentAddPaymentCardBinding
import com.calretra.common.android.text.MonthInputFilter
import com.calretra.demo.utilities.CardBrand
import com.calretra.demo.utilities.CardTextCallback
import com.calretra.demo.utilities.CardTextWatcher

class AddPaymentCardView(binding: FragmentAddPaymentCardBinding, val viewModel: AddPaymentCardViewModel, lifecycleOwner: LifecycleOwner) : View.OnClickListener, CardTextCallback {
    /**
     * Returned through getEstimatedCardLength. It starts at 7 and is reset by
     * onCardBrandEarlyDetect for each detected brand, so it holds the value for the last brand
     * detected early.
     */
    private var estimatedCardLength = 7
    interface AddPaymentCardListener {
        fun onDeleteBtnClick()
        fun onCloseBtnClick()
        fun onSubmitBtnClick()
        fun onScanBtnClick()
    }

    private val title: TextView = binding.paymentCardTitle
    private val deleteBtn: ImageButton = binding.paymentCardDelete
    private val closeBtn: ImageButton = binding.paymentCardClose
    private val submitBtn: Button = binding.paymentCardButton
    private val cardLayout: CardLayoutBinding = binding.cardLayout
    private val scanBtn: ImageView = cardLayout.cardScan
    private val cardIcon: ImageView = cardLayout.cardBrandIcon
    private val cardFieldCvv: AppCompatEditText = cardLayout.cardFieldCvv
    private val cardExpiresMonth: AppCompatEditText = cardLayout.cardFieldExpiresMonth
    private val cardExpiresYear: AppCompatEditText = cardLayout.cardFieldExpiresYear
    private val cardNameOnCard: AppCompatEditText = cardLayout.cardFieldNameOnCard
    private val cardFields : List<AppCompatEditText> = listOf(cardLayout.cardFieldNumber1, cardLayout.cardFieldNumber2, cardLayout.cardFieldNumber3, cardLayout.cardFieldNumber4)

    /**
     * Both flags are read once at construction and the init block uses these copies, so this view
     * does not follow them if they later change in the view model.
     */
    private val editMode = viewModel.editMode
    private val enableDeleteBtn = viewModel.enableDeleteButton
    var addPaymentCardListener: AddPaymentCardListener? = null

    init {
        title.setText(if (editMode) R.string.payment_card_update_title else R.string.payment_card_add_title)
        deleteBtn.visibility = if (editMode && enableDeleteBtn) View.VISIBLE else View.GONE
        submitBtn.setText(if (editMode) R.string.update else R.string.add)

        closeBtn.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
        scanBtn.setOnClickListener(this)
        // Registered only under the same condition that makes the button visible, so a hidden
        // delete button does not get this view as its click listener.
        if (editMode && enableDeleteBtn) {
            deleteBtn.setOnClickListener(this)
        }

        // Each watcher gets the field it watches and the next field in entry order. Only the first
        // and last number fields and the CVV field receive this view as CardTextCallback; the
        // others pass null.
        cardFields[0].addTextChangedListener(CardTextWatcher(cardFields[0], cardFields[1], this))
        cardFields[1].addTextChangedListener(CardTextWatcher(cardFields[1], cardFields[2], null))
        cardFields[2].addTextChangedListener(CardTextWatcher(cardFields[2], cardFields[3], null))
        cardFields[3].addTextChangedListener(CardTextWatcher(cardFields[3], cardFieldCvv, this))
        cardFieldCvv.addTextChangedListener(CardTextWatcher(cardFieldCvv, cardExpiresMonth, this))
        cardExpiresMonth.addTextChangedListener(CardTextWatcher(cardExpiresMonth, cardExpiresYear, null))
        cardExpiresYear.addTextChangedListener(CardTextWatcher(cardExpiresYear, cardNameOnCard, null))

        // Assigning filters replaces any filters set on the field before, including ones from the
        // layout.
        cardExpiresMonth.filters = arrayOf(MonthInputFilter())

        cardExpiresMonth.hint = "MM"
        cardExpiresYear.hint = "YY"

        // Both the outer binding and the included card layout binding need a lifecycle owner so
        // that LiveData in their binding expressions updates.
        binding.lifecycleOwner = lifecycleOwner
        binding.cardLayout.lifecycleOwner = lifecycleOwner
        binding.cardLayout.cardModel = viewModel.cardModel

        // A null error is ignored and leaves the tint as it was. An empty string clears the tint,
        // and any non-empty text turns it red.
        viewModel.cardModel.nameOnCardError.observe(lifecycleOwner) { error ->
            error?.let { switchEditTextUnderline(cardNameOnCard, it.isNotEmpty())}
        }
        // One error covers the whole number, so all four number fields are tinted together.
        viewModel.cardModel.cardFieldError.observe(lifecycleOwner) { error ->
            error?.let { cardFields.forEach { cardField -> switchEditTextUnderline(cardField, it.isNotEmpty()) } }
        }
        viewModel.cardModel.cvvError.observe(lifecycleOwner) { error ->
            error?.let { switchEditTextUnderline(cardFieldCvv, it.isNotEmpty())}
        }
        viewModel.cardModel.expiresError.observe(lifecycleOwner) { error ->
            error?.let {
                switchEditTextUnderline(cardExpiresMonth, it.isNotEmpty())
                switchEditTextUnderline(cardExpiresYear, it.isNotEmpty())
            }
        }

        // Each new value replaces the CVV field's filters; for example, 4 lets the field hold at
        // most four characters.
        viewModel.cardModel.cvvLength.observe(lifecycleOwner) { maxLength ->
            cardFieldCvv.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    /**
     * Maps the brand to an estimated length and then shows the brand icon. For example, DISCOVER
     * gives 3, JCB gives 4, and VISA or an unlisted brand falls through to 7.
     */
    override fun onCardBrandEarlyDetect(cardBrand: CardBrand) {
        estimatedCardLength = when (cardBrand) {
            CardBrand.DINERS_CLUB, CardBrand.DISCOVER -> 3
            CardBrand.MASTERCARD, CardBrand.AMERICAN_EXPRESS, CardBrand.JCB -> 4
            else -> 7
        }
        cardIcon.setImageResource(getBrandIcon(cardBrand))
    }

    /**
     * Brands without an icon map to 0, and setImageResource(0) leaves the icon with no drawable.
     */
    private fun getBrandIcon(cardBrand: CardBrand): Int {
        return when (cardBrand) {
            CardBrand.VISA -> R.drawable.ic_card_visa
            CardBrand.MASTERCARD -> R.drawable.ic_card_mastercard
            CardBrand.AMERICAN_EXPRESS -> R.drawable.ic_card_amex
            CardBrand.DISCOVER -> R.drawable.ic_card_discover
            CardBrand.DINERS_CLUB -> R.drawable.ic_card_diners_club
            CardBrand.CHINA_UNION_PAY -> R.drawable.ic_card_union_pay
            CardBrand.JCB -> R.drawable.ic_card_jcb
             CardBrand.MAESTRO -> R.drawable.ic_card_maestro
            else -> 0
        }
    }

    /**
     * Joins the four fields in order without separators. For example, 4111, 1111, 1111 and 1111
     * give 4111111111111111; empty fields add nothing.
     */
    private fun assembleCardNumber(): String {
        return cardFields.joinToString(separator = "") { field ->
            field.text.toString() }
    }

    /**
     * Re-detects the brand from the whole number and updates only the icon. estimatedCardLength
     * keeps the value set by early detection.
     */
    override fun onCardBrandInputEnd() {
        val number: String = assembleCardNumber()
        val cardBrand = CardBrand.detect(number)
        cardIcon.setImageResource(getBrandIcon(cardBrand))
    }

    override fun getEstimatedCardLength(): Int = estimatedCardLength

    /**
     * Falls back to 3 while cvvLength has no value yet.
     */
    override fun getEstimatedCvvLength(): Int = viewModel.cardModel.cvvLength.value ?: 3

    private fun switchEditTextUnderline(view: AppCompatEditText, isError: Boolean) {
        // A null tint list removes the red tint and lets the field's default background tint show.
        val colorStateList = if (isError) ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.red_gradient_start)) else null
        ViewCompat.setBackgroundTintList(view, colorStateList)
    }

    /**
     * The when compares v with each button by equality. Any other view, or a click before
     * addPaymentCardListener is set, does nothing.
     */
    override fun onClick(v: View?) {
        when(v) {
            deleteBtn -> addPaymentCardListener?.onDeleteBtnClick()
            closeBtn -> addPaymentCardListener?.onCloseBtnClick()
            submitBtn -> addPaymentCardListener?.onSubmitBtnClick()
            scanBtn -> addPaymentCardListener?.onScanBtnClick()
        }
    }

}
