/*
 * Backs a screen where the user answers the questions of an SspAct and submits them. Answer state
 * lives in SspActOptionsHelper, which receives the UI input forwarded here and reports
 * completeness back through onAllQuestionsAnswered. A submission starts only from the BuyListener
 * success callback, and only when every required option is selected. It then assembles an
 * SspActSubmission from user, entity, profile, phone, location and answers, and sends it through
 * SspActManager. The onProcessingSubmitRequest flag drives isLoading, and outcomes reach the UI as
 * one-shot SingleLiveEvents (toast, error, buy failure, submission summary, guest login).
 */
package com.calretra.demo.content.sspact

import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.arch.lifecycle.isNotNullAnd
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.notification.NotificationController
import com.calretra.demo.AppDataProvider
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.inthearea.SspActManagerProvider
import com.calretra.demo.content.product.AdditionalAttributeCode
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.ShowSubmissionSummaryEvent
import com.calretra.demo.content.product.item.PaymentsItem
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.rce.BuyListener
import com.calretra.demo.content.sspact.item.SspActCustomTextQuestionItem
import com.calretra.demo.content.sspact.item.SspActDateQuestionItem
import com.calretra.demo.content.sspact.item.SspActQuestionItem
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.demo.utilities.StringHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.AdditionalAttribute
import com.calretra.sdk.ssp.interfaces.SspSubmitActDataInterface
import com.calretra.sdk.ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActSubmission
import com.calretra.sdk.ssp.model.SspActSubmissionResponse
import java.util.LinkedList
import timber.log.Timber

/**
 * The constructor is private, so instances come from Factory, which pulls every dependency except
 * the act and navigation event from AppDataProvider.
 */
class SspActViewModel private constructor(
    private val sspActManager: SspActManager,
    private val stringProvider: StringProvider,
    private val userProvider: UserProvider,
    private val entityProvider: EntityProvider,
    private val notificationController: NotificationController,
    notificationCenterHelper: NotificationCenterHelper,
    val sspAct: SspAct,
    val navigationEvent: CheckoutNavigationEvent,
    val customerProfileHelper: CustomerProfileHelper,
    val phoneProvider: PhoneProvider,
    val locationHelper: LocationHelper,
    private val userActivityManagerHelper: UserActivityManagerHelper) :
    ViewModel(), SspActOptionsHelper.SspActQuestionsListener, BuyListener {

    /**
     * The helper is created with this view model as its listener before the remaining fields
     * exist; its callbacks are only triggered from the init block below, which runs after all
     * property initializers.
     */
    private val sspActOptionsHelper: SspActOptionsHelper = SspActOptionsHelper(sspAct, this)
    private val onError: SingleLiveEvent<CalretraError> = SingleLiveEvent()
    private val onShowCustomToast: SingleLiveEvent<String> = SingleLiveEvent()
    private val onBuyEvent = SingleLiveEvent<BuyEvent>()
    private val onGuestLoginEvent = SingleLiveEvent<GuestLoginEvent>()
    private val onAllRequiredOptionsSelected: MutableLiveData<Boolean> = MutableLiveData()
    private val onProcessingSubmitRequest: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Recomputes isLoading from the processing flag whenever that flag changes.
     */
    private val loaderObserver = Observer<Boolean> { updateLoader() }
    private val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val onShowSubmissionSummaryEvent = SingleLiveEvent<ShowSubmissionSummaryEvent>()
    private val productImageThumbnails = MutableLiveData<List<String>>()

    /**
     * This block sits after every property initializer. Because Kotlin runs initializers in
     * declaration order, any listener callback made during sspActOptionsHelper.init() finds
     * onAllRequiredOptionsSelected and the other LiveData fields already set.
     */
    init {
        sspActOptionsHelper.init()
        onProcessingSubmitRequest.observeForever(loaderObserver)
        // Mark as seen on open
        notificationCenterHelper.markAsSeenIfAlertPresent(sspAct.sspMerchant.merchantId.toString(), null, sspAct.id)
        // Thumbnails are computed once, at construction, from the act's images.
        getProductThumbnails()
    }

    /**
     * Title, subtitle and description come back as empty strings when the act field is null.
     */
    val title: String
        get() = StringHelper.emptyStringIfNull(sspAct.title)

    val subTitle: String
        get() = StringHelper.emptyStringIfNull(sspAct.subtitle)

    val description: String
        get() = StringHelper.emptyStringIfNull(sspAct.description)

    /**
     * True when the act has at least one question.
     */
    fun hasOptions() = sspAct.questions.isNotEmpty()

    // <editor-fold desc="Observerable content">
    fun onShowCustomToast(): LiveData<String> = onShowCustomToast
    fun onError(): LiveData<CalretraError> = onError
    fun onBuyEvent(): LiveData<BuyEvent> = onBuyEvent
    fun onGuestLoginEvent(): LiveData<GuestLoginEvent> = onGuestLoginEvent
    fun sspActQuestionItems(): LiveData<List<SspActQuestionItem>> = sspActOptionsHelper.sspActQuestionItems()
    fun onAllRequiredOptionsSelected(): LiveData<Boolean> = onAllRequiredOptionsSelected
    fun isLoading(): LiveData<Boolean> = isLoading
    fun onShowSubmissionSummaryEvent(): LiveData<ShowSubmissionSummaryEvent> = onShowSubmissionSummaryEvent
    fun onProcessingSubmitRequest(): LiveData<Boolean> = onProcessingSubmitRequest
    fun productImageThumbnails(): LiveData<List<String>> = productImageThumbnails
    // </editor-fold>

    // <editor-fold desc="SspActQuestionsListener">
    override fun onAllQuestionsAnswered(allAnswered: Boolean) {
        // postValue lets the helper report from any thread; the value is applied later on the main
        // thread.
        onAllRequiredOptionsSelected.postValue(allAnswered)
    }
    // </editor-fold>

    // <editor-fold desc="BuyListener">
    override fun guestUserAction() {
        onGuestLoginEvent.value = GuestLoginEvent
    }
    override fun onBuyFailure() {}
    override fun onBuySuccess() {
        // This is the only path that submits. A successful buy step with unanswered required
        // questions shows a toast and sends nothing.
        if (sspActOptionsHelper.areAllRequiredOptionsSelected()) {
            submitSspActAnswer()
        } else {
            onShowCustomToast.value = stringProvider.getString(R.string.product_options_not_selected)
        }
    }
    // </editor-fold>

    // <editor-fold desc="Other methods and variables">
    fun afterTextChanged(item: SspActCustomTextQuestionItem?, position: Int, s: Editable) {
        Timber.d("afterTextChanged: $position, item: $item, editable: $s")
        // A null item is ignored. The position is used only for logging.
        item?.let { sspActOptionsHelper.afterTextChanged(it, s) }
    }

    fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, sspActDateQuestionItem: SspActDateQuestionItem) {
        sspActOptionsHelper.onDateSelected(year, monthOfYear, dayOfMonth, sspActDateQuestionItem)
    }

    fun onOptionValueSelected(item: ProductBaseOptionItem?, position: Int) {
        sspActOptionsHelper.onOptionValueSelected(item, position)
    }

    /**
     * The payment item and position are not used; selecting a payment only refreshes the option
     * items, passing false.
     */
    fun onOptionValueSelected(item: PaymentsItem, position: Int) {
        sspActOptionsHelper.updateProductOptionItems(false)
    }

    private fun updateLoader() {
        // The events list collects active loading reasons, and only the submit request ("PSR")
        // exists. For example, flag true gives ["PSR"] and isLoading true; flag false or never set
        // gives [] and isLoading false.
        val isProcessingSubmitRequest = onProcessingSubmitRequest.isNotNullAnd(true)
        val events = LinkedList<String>()
        if (isProcessingSubmitRequest) {
            events.add("PSR")
        }
        Timber.d("loader: $events")
        isLoading.value = events.isNotEmpty()
    }

    private fun submitSspActAnswer() {
        Timber.i("submitSspActAnswer")
        onProcessingSubmitRequest.value = true
        // The forever observer also recomputes on this change. Both paths derive the same value
        // from the flag, so the repeat leaves isLoading unchanged.
        updateLoader()
        // The submission is assembled at call time, so it carries the answers selected at that
        // moment.
        sspActManager.submitAnswer(sspAct.id, assembleSspActSubmission(), object : SspSubmitActDataInterface {
            override fun onSubmitActDataSuccess(actSubmissionResponse: SspActSubmissionResponse) {
                // The flag is cleared before the summary event so the loader is off when the
                // summary is shown.
                onProcessingSubmitRequest.value = false
                updateLoader()
                notificationController.playDingAndVibrate("slide.notification")

                onShowSubmissionSummaryEvent.value = ShowSubmissionSummaryEvent(sspAct, actSubmissionResponse, navigationEvent)

                // Refreshes the acts history after a successful submission, with all three
                // arguments null.
                userActivityManagerHelper.attemptToGetActsHistory(null, null, null)
            }

            // On failure the UI gets the error, then a BuyEvent.Failure, and only then the loader
            // is cleared.
            override fun onError(error: CalretraError) {
                onError.value = error
                onBuyEvent.value = BuyEvent.Failure
                onProcessingSubmitRequest.value = false
                updateLoader()
            }
        })
    }

    private fun assembleSspActSubmission(): SspActSubmission {
        val customerProfile = customerProfileHelper.customerProfile
        // A missing profile is only logged. The submission is still built, with empty strings for
        // title, names and email.
        if (customerProfile == null) {
            Timber.e("customerProfile is null when assembling SspActSubmission")
        }
        // The location is null when no last known location is available.
        val act = SspActSubmission.Builder()
            .setUserId(userProvider.userId)
            .setUserName(userProvider.username)
            .setEntityId(entityProvider.entityId)
            .setServiceId(sspAct.serviceId)
            .setAnswers(sspActOptionsHelper.getSelectedAnswers())
            .setPersonTitle(customerProfile?.title ?: "")
            .setFirstName(customerProfile?.firstName ?: "")
            .setLastName(customerProfile?.lastName ?: "")
            .setEmail(customerProfile?.email ?: "")
            .setPhone(phoneProvider.phone)
            .setLocation(locationHelper.lastKnownLocation?.calretraLocation)
            .build()
        return act
    }

    private fun getProductThumbnails() {
        // Takes the first image URL of each image and drops images with no info or no URL. For
        // example, images [A with infos u1, u2; B with none] become [u1].
        productImageThumbnails.value = sspAct.images
            .map { it.imagesInfo.firstOrNull()?.imageUrl }
            .mapNotNullTo(mutableListOf()) { it }
    }
    // </editor-fold>

    // <editor-fold desc="Factory">
    class Factory(
        private val sspAct: SspAct,
        private val appDataProvider: AppDataProvider,
        private val navigationEvent: CheckoutNavigationEvent) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked because an SspActViewModel is returned whatever modelClass asks
         * for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SspActViewModel(
                SspActManagerProvider.sspActManager,
                appDataProvider.stringProvider,
                appDataProvider.userProvider,
                appDataProvider.entityProvider,
                appDataProvider.notificationController(),
                appDataProvider.notificationCenterHelper,
                sspAct,
                navigationEvent,
                appDataProvider.customerProfileHelper,
                appDataProvider.phoneProvider,
                appDataProvider.locationHelper,
                appDataProvider.userActivityManagerHelper) as T
        }
    }
    // </editor-fold>

    val isAct = true

    /**
     * Always false, whatever the act holds.
     */
    fun hasRequiredCustomUrlAttributes() = false

    /**
     * Returns null for every code, including a null code.
     */
    fun getAttributeByCode(code: AdditionalAttributeCode?): AdditionalAttribute? = null
}
