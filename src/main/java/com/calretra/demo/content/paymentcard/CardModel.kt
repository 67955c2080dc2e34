/*
 * Backs a payment card form with LiveData fields. An existing card prefills masked number groups
 * and its last four digits, while a new card recomputes the expected CVV length whenever a number
 * group changes. Every input field clears its matching error when it changes.
 * validateAndGetPaymentCardAndCVV joins the four groups, checks all inputs, writes messages into
 * the error fields and, on success, returns the updated or new card together with the CVV.
 * onCardIOResult fills the fields from a scan result.
 */
package com.calretra.demo.content.paymentcard

import androidx.lifecycle.MutableLiveData

import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.demo.utilities.CardBrand
import com.calretra.demo.utilities.Utils
import com.calretra.sdk.model.customer.PaymentCard

import io.card.payment.CreditCard

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.collections.joinToString

import timber.log.Timber

class CardModel(private val paymentCard: PaymentCard?, private val stringProvider: StringProvider)  {

    val nameOnCard = MutableLiveData<String>()
    val nameOnCardError = MutableLiveData<String>()
    val expiresMonth = MutableLiveData<String>()
    val expiresYear = MutableLiveData<String>()
    val expiresError = MutableLiveData<String>()
    val cvv = MutableLiveData<String>()
    val cvvLength = MutableLiveData<Int>(3)
    val cvvError = MutableLiveData<String>()
    val cardFieldError = MutableLiveData<String>()
    val cardField1 = MutableLiveData<String>()
    val cardField2 = MutableLiveData<String>()
    val cardField3 = MutableLiveData<String>()
    val cardField4 = MutableLiveData<String>()
    val cardBrandDrawableId = MutableLiveData<Int>()

    /**
     * The order matters: the groups are joined in this order to form the number, and
     * onCardIOResult fills them by index.
     */
    private val cardFields = listOf(
        cardField1,
        cardField2,
        cardField3,
        cardField4
    )

    /**
     * errorsList reports messages in this order.
     */
    private val errorFields = listOf(
        nameOnCardError,
        expiresError,
        cvvError,
        cardFieldError
    )

    init {
        if (paymentCard != null) {
            nameOnCard.value = paymentCard.nameOnCard
            expiresMonth.value = paymentCard.expiresMonth()
            expiresYear.value = paymentCard.expiresYear()
            cardField1.value = CARD_MASK_PATTERN
            cardField2.value = CARD_MASK_PATTERN
            cardField3.value = CARD_MASK_PATTERN
            cardField4.value = paymentCard.pan4
            cardBrandDrawableId.value = CardBrand.getCardBrandDrawableId(paymentCard.brand)
            cvvLength.value = CardBrand.getCardCvvLength(paymentCard.brand)
        } else {
            // These observers are registered only for new cards, so the prefilled mask of an
            // existing card never reaches brand detection.
            cardFields.forEach { field ->
                field.observeForever { checkCardCvvLengthForNewCard() }
            }
        }

        // Each edit empties the matching error. The month and year fields share expiresError.
        nameOnCard.observeForever { nameOnCardError.value = "" }
        cvv.observeForever { cvvError.value = "" }
        cardFields.forEach { field ->
            field.observeForever { cardFieldError.value = "" }
        }
        expiresMonth.observeForever { expiresError.value = "" }
        expiresYear.observeForever { expiresError.value = "" }
    }

    private fun checkCardCvvLengthForNewCard() {
        if (paymentCard == null) {
            val cvvLength = CardBrand.earlyDetect(assembleCardNumber()).cvvLength
            this.cvvLength.value = cvvLength
        }
    }

    /**
     * Returns only the messages that are set and non-empty, for example just the CVV message when
     * that is the only failure. It returns an empty list when every check passed.
     */
    fun errorsList(): List<String> {
        return errorFields
            .map { it.value.takeIf { it.isNullOrEmpty().not() } }
            .filterNotNull()
    }

    /**
     * A null group counts as empty, so partial input gives a shorter string instead of failing.
     */
    fun assembleCardNumber() = cardFields.joinToString(separator = "", transform = {it.value ?: ""  })

    /**
     * For example, "3" and "27" give "0327". A non-numeric part becomes "", which leaves fewer
     * than four characters and fails the date check.
     */
    fun expiresOn() = expiresMonth.leadingZero() + expiresYear.leadingZero()

    /**
     * True for a new card, or when any group differs from the prefilled three mask groups plus the
     * last four digits. Otherwise the stored number is kept.
     */
    private fun editingPan() = paymentCard == null || assembleCardNumber() != CARD_MASK_PATTERN.repeat(3) + paymentCard.pan4

    /**
     * Both dates parse to the start of their month, so a card that expires this month still
     * passes. Only earlier months fail.
     */
    private fun isCardExpired(date: String): Boolean {
        val formatter = SimpleDateFormat("MMyy")
        val currentDate = formatter.format(Date())
        val expiryDate = formatter.parse(date)
        return expiryDate.before(formatter.parse(currentDate))
    }

    /**
     * Runs every check without stopping at the first failure, so each failing field gets its
     * message at once.
     */
    private fun validateCardData(pan: String, cvv:String, date: String, nameOnCard: String, editingPan: Boolean, cardBrand: CardBrand, validateCvv: Boolean): Boolean {
        var valid = true
        // An untouched stored number passes if it is non-empty. Otherwise the number must pass
        // Utils.isCardValid.
        if (((editingPan.not() && pan.isNotEmpty()) || (Utils.isCardValid(pan) && pan.isNotEmpty())).not()) {
                cardFieldError.value = getString(R.string.error_card_not_valid)
                valid = false
        }
        if (validateCvv) {
            // An UNKNOWN brand falls back to earlyDetect, so the CVV length check still has a
            // target length.
            val brand = assignCardBrand(cardBrand, pan)
            if (cvv.length != brand.cvvLength) {
                cvvError.value = getString(R.string.error_cvv_missing)
                valid = false
            }
        }
        if (date.length != 4 || isCardExpired(date)) {
            expiresError.value = getString(R.string.error_incorrect_date)
            valid = false
        }
        if (nameOnCard.length < 2) {
            nameOnCardError.value = stringProvider.getString(R.string.address_field_empty_or_short, getString(R.string.card_field_name_on_card))
            valid = false
        }
        return valid
    }

    private fun assignCardBrand(cardBrand: CardBrand, pan: String): CardBrand {
        return when(cardBrand) {
            CardBrand.UNKNOWN -> CardBrand.earlyDetect(pan)
            else -> cardBrand
        }
    }

    fun validateAndGetPaymentCardAndCVV(validateCvv: Boolean): Pair<PaymentCard?, String?> {
        val pan = assembleCardNumber()
        val nameOnCard = nameOnCard.value ?: ""
        val cvv = cvv.value ?: ""
        val expiresOn = expiresOn()
        val isEditingPan = editingPan()
        // The brand is detected from the typed number first, and the stored card's brand name is
        // the fallback.
        val cardBrand: CardBrand = getCardBrand(pan)

        if (validateCardData(pan, cvv, expiresOn, nameOnCard, isEditingPan, cardBrand, validateCvv).not()) {
            return Pair(null, null)
        }

        // Changes the existing card in place or builds a new one. The number is set only when it
        // was edited.
        return Pair((paymentCard ?: PaymentCard()).apply {
            // The short name is the last four characters of the assembled number.
            this.shortName = pan.substring(startIndex = pan.length - 4)
            this.nameOnCard = nameOnCard
            if (isEditingPan) {
                this.setPan(pan)
            }
            this.type = "credit"
            this.expiresOn = expiresOn
            this.brand = cardBrand.toString()
            this.validFrom="0117"
        }, cvv)
    }

    private fun getString(resId: Int) = stringProvider.getString(resId)

    private fun getCardBrand(pan: String): CardBrand {
        var cardBrand = CardBrand.detect(pan)

        if (cardBrand == CardBrand.UNKNOWN) {
            try {
                // An unrecognised stored name throws. The exception is logged and the brand stays
                // UNKNOWN.
                cardBrand = paymentCard?.brand?.let { CardBrand.getCardBrandByName(it) } ?: CardBrand.UNKNOWN
            } catch (e: java.lang.IllegalArgumentException) {
                Timber.e(e)
            }
        }
        return cardBrand
    }

    fun onCardIOResult(scanResult: CreditCard) {
        val panRaw = scanResult.cardNumber

        // Needs at least 13 characters: three groups of four, with the rest going into the last
        // field.
        if (null != panRaw && panRaw.length >= 13) {
            cardFields[0].value = panRaw.substring(0,4)
            cardFields[1].value = panRaw.substring(4,8)
            cardFields[2].value = panRaw.substring(8,12)
            cardFields[3].value = panRaw.substring(12)

            // Set after the field updates, so detection on the full number replaces any early
            // detection their observers ran.
            cvvLength.value = CardBrand.detect(panRaw).cvvLength
        }
        if (null != scanResult.cvv) {
            cvv.value = scanResult.cvv
        }

        // Zero means the scan gave no expiry. For example, month 3 and year 2027 become "03" and
        // "27".
        if (0 != scanResult.expiryMonth && 0 != scanResult.expiryYear) {
            expiresMonth.value = leadingZero(scanResult.expiryMonth)
            expiresYear.value = scanResult.expiryYear.toString().substring(2) // last two digits of year
        }
        if (null != scanResult.cardholderName) {
            nameOnCard.value = scanResult.cardholderName
        }

    }
}
