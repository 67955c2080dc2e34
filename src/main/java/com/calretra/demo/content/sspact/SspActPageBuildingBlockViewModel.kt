/*
 * Drives a page of SSP act building blocks. It wraps the act's blocks for display, collects the
 * user's answers by block id, decides when the submit control may be enabled, and submits the
 * answers after a successful buy. UI callbacks for dropdown, text and date blocks write into the
 * answers map, and that map's observer checks again whether every required block is answered. Two
 * progress flags, one for loading an act and one for processing a submit, are merged into a single
 * isLoading stream. One-shot results such as errors, opening another act and the submission
 * summary go out through SingleLiveEvent fields, and instances are built through Factory.
 */
package com.calretra.demo.content.sspact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.arch.lifecycle.isNotNullAnd
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.UserState
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.extensions.removeItemForKey
import com.calretra.common.extensions.setItemForKey
import com.calretra.common.notification.NotificationController
import com.calretra.demo.AppDataProvider
import com.calretra.demo.DESIRED_SSP_IMAGE_WIDTH
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.inthearea.SspActManagerProvider
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.ShowSubmissionSummaryEvent
import com.calretra.demo.content.rce.BuyListener
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspGetActInterface
import com.calretra.sdk.ssp.interfaces.SspSubmitActDataInterface
import com.calretra.sdk.ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.Link
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActAnswer
import com.calretra.sdk.ssp.model.SspActQuestionDropdown
import com.calretra.sdk.ssp.model.SspActQuestionField
import com.calretra.sdk.ssp.model.SspActSubmission
import com.calretra.sdk.ssp.model.SspActSubmissionResponse
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.form.SelectionOption
import timber.log.Timber
import java.util.LinkedList

/**
 * The constructor is private, so callers get instances through Factory, which pulls the shared
 * managers and providers from AppDataProvider.
 */
class SspActPageBuildingBlockViewModel private constructor(
    private val sspActManager: SspActManager,
    private val userProvider: UserProvider,
    private val entityProvider: EntityProvider,
    private val notificationController: NotificationController,
    notificationCenterHelper: NotificationCenterHelper,
    val sspAct: SspAct,
    val navigationEvent: CheckoutNavigationEvent,
    val customerProfileHelper: CustomerProfileHelper,
    val phoneProvider: PhoneProvider,
    val locationHelper: LocationHelper,
    private val userActivityManagerHelper: UserActivityManagerHelper,
) : ViewModel(), SspActOptionsHelper.SspActQuestionsListener,
    BuyListener, SspActBlockEventListener {

    private val onError = SingleLiveEvent<CalretraError>()
    private val onShowCustomToast = SingleLiveEvent<String>()
    private val _onOpenEngagementEvent = SingleLiveEvent<SspObject>()
    private val onBuyEvent = SingleLiveEvent<BuyEvent>()
    private val onGuestLoginEvent = SingleLiveEvent<GuestLoginEvent>()
    /**
     * Three paths write this flag: the blocks observer, the answers observer and
     * onAllQuestionsAnswered. Whichever posts last is what observers see.
     */
    private val onAllRequiredOptionsSelected = MutableLiveData<Boolean>()
    private val onProcessingSubmitRequest = MutableLiveData<Boolean>()
    private val onLoadingAct = MutableLiveData<Boolean>()
    /**
     * This observer is registered on both progress flags, so a change to either one recomputes
     * isLoading.
     */
    private val loaderObserver = Observer<Boolean> { updateLoader() }
    private val isLoading = MutableLiveData<Boolean>()
    private val onShowSubmissionSummaryEvent = SingleLiveEvent<ShowSubmissionSummaryEvent>()
    private val pageBlocks = MutableLiveData<List<BlockWrapper>>()
    private val onShowDateInputEvent = SingleLiveEvent<BlockWrapper>()
    /**
     * Answers are keyed by block id, or by question id for dates, so each block holds at most one
     * answer and a new answer replaces the old one.
     */
    private val sspActAnswers = MutableLiveData<HashMap<String, SspActAnswer>>()
    private val answersObserver =
        Observer<HashMap<String, SspActAnswer>> { answers -> updateSubmitButton(answers) }

    /**
     * When at least one block is required, this observer posts nothing and leaves enablement to
     * the answers observer.
     */
    private val blocksObserver = Observer<List<BlockWrapper>> { list ->
        if (list.none { it.pageBuildingBlock.isRequired }) {
            // in case there are no required blocks we should enable submit button
            onAllRequiredOptionsSelected.postValue(true)
        }
    }

    val onOpenEngagementEvent: SingleLiveEvent<SspObject> = _onOpenEngagementEvent
    fun onShowCustomToast(): LiveData<String> = onShowCustomToast
    fun onError(): LiveData<CalretraError> = onError
    fun onBuyEvent(): LiveData<BuyEvent> = onBuyEvent
    fun onGuestLoginEvent(): LiveData<GuestLoginEvent> = onGuestLoginEvent
    fun onAllRequiredOptionsSelected(): LiveData<Boolean> = onAllRequiredOptionsSelected
    fun isLoading(): LiveData<Boolean> = isLoading
    fun onShowSubmissionSummaryEvent(): LiveData<ShowSubmissionSummaryEvent> = onShowSubmissionSummaryEvent
    fun pageBlocks(): LiveData<List<BlockWrapper>> = pageBlocks
    fun onShowDateInputEvent(): LiveData<BlockWrapper> = onShowDateInputEvent

    /**
     * The observers are attached with observeForever, so they fire without a lifecycle owner. The
     * block list is posted rather than set, so pageBlocks only holds it after the main thread runs
     * the post. A missing block list is posted as null.
     */
    init {
        onProcessingSubmitRequest.observeForever(loaderObserver)
        onLoadingAct.observeForever(loaderObserver)
        sspActAnswers.observeForever(answersObserver)
        pageBlocks.observeForever(blocksObserver)
        val newBlocks = sspAct.pageBuildingBlocks?.map { b -> BlockWrapper(b) }
        pageBlocks.postValue(newBlocks)

        notificationCenterHelper.markAsSeenIfAlertPresent(
            sspAct.sspMerchant.merchantId.toString(),
            null,
            sspAct.id
        )
    }

    /**
     * Each active flag adds a tag, and isLoading is true exactly when at least one tag was added.
     * For example, while a submit is in flight and no act is loading, the log shows "[PSR]" and
     * isLoading becomes true. The call uses setValue, so it must run on the main thread.
     */
    private fun updateLoader() {
        val psrLoading = onProcessingSubmitRequest.isNotNullAnd(true)
        val laLoading = onLoadingAct.isNotNullAnd(true)
        val tags = LinkedList<String>()
        if (psrLoading) tags.add("PSR")
        if (laLoading) tags.add("LA")
        val loaderSource = tags.toString()
        Timber.tag(TAG).d("loader: $loaderSource")
        isLoading.value = tags.isNotEmpty()
    }

    companion object {
        private val TAG = SspActPageBuildingBlockViewModel::class.java.name
    }

    /**
     * The code posts true only when no required block lacks an answer, and it posts null when the
     * act has no block list. For example, if required blocks A and B exist and only A has a
     * non-empty answer, it posts false.
     */
    private fun updateSubmitButton(answers: HashMap<String, SspActAnswer>) {
        onAllRequiredOptionsSelected.postValue(
            sspAct.pageBuildingBlocks
                ?.none { it.isRequired && !isAnswered(it.id, answers) }
        )
    }

    /**
     * A key that maps to a null or empty answer string counts as unanswered, just like a missing
     * key.
     */
    private fun isAnswered(blockId: String, answers: HashMap<String, SspActAnswer>): Boolean {
        return answers.containsKey(blockId) && !answers[blockId]?.answer.isNullOrEmpty()
    }

    override fun onDateBlockSelected(blockWrapper: BlockWrapper) {
        onShowDateInputEvent.postValue(blockWrapper)
    }

    /**
     * The block shows the option's description, while the stored answer carries the option's value
     * as a string. The cast assumes this callback only comes from dropdown blocks.
     */
    override fun onSelectBlockOptionSelected(blockWrapper: BlockWrapper, selectionOption: SelectionOption) {
        val block = blockWrapper.pageBuildingBlock
        updateWithAnswer(pageBlocks, block.id, selectionOption.description)
        sspActAnswers.setItemForKey(block.id, (block.sspActQuestion as SspActQuestionDropdown).answer(selectionOption.value.toString()))
    }

    /**
     * Clearing the text removes the answer rather than storing an empty one. A required text block
     * therefore makes the submit flag false again.
     */
    override fun onTextInputBlockChange(blockWrapper: BlockWrapper, text: String) {
        val block = blockWrapper.pageBuildingBlock
        if (text.isEmpty()) {
            sspActAnswers.removeItemForKey(block.id)
        } else {
            sspActAnswers.setItemForKey(
                block.id,
                (block.sspActQuestion as SspActQuestionField).answer(text),
            )
        }
    }

    override fun onLinkClicked(link: Link) {
        loadAct(link.target)
    }

    /**
     * The " 00:00" suffix is stripped only from the displayed text. The stored answer keeps the
     * full string, so the submission gets the original value.
     */
    fun setDateAnswer(answer: SspActAnswer) {
        updateWithAnswer(pageBlocks, answer.questionId, answer.answer.removeSuffix(" 00:00"))
        sspActAnswers.setItemForKey(answer.questionId, answer)
    }

    /**
     * This posts the listener's value directly and can override the result computed from the
     * answers map.
     */
    override fun onAllQuestionsAnswered(value: Boolean) {
        onAllRequiredOptionsSelected.postValue(value)
    }

    override fun guestUserAction(): Unit = run { onGuestLoginEvent.value = GuestLoginEvent }

    /**
     * Only regular users submit right away. Every other user state is sent to the guest login flow
     * instead.
     */
    override fun onBuySuccess() {
        if (UserHelper.isUser(UserState.REGULAR)) {
            submitSspActAnswer()
        } else {
            guestUserAction()
        }
    }

    override fun onBuyFailure() {
    }

    /**
     * The callback parameter sspAct shadows this view model's own act. Success emits the newly
     * fetched act, not the current one. Both callbacks use setValue, so they assume delivery on
     * the main thread.
     */
    private fun loadAct(target: Link.Target) {
        onLoadingAct.value = true
        sspActManager.getAct(target, DESIRED_SSP_IMAGE_WIDTH, object : SspGetActInterface {
            override fun onGetActSuccess(sspAct: SspAct) {
                onLoadingAct.value = false
                onOpenEngagementEvent.value = sspAct
            }

            override fun onError(calretraError: CalretraError) {
                onLoadingAct.value = false
                onError.value = calretraError
            }
        })
    }

    /**
     * The loader is turned on before the request, and each callback turns it off again, so
     * isLoading drops on success and on error alike.
     */
    private fun submitSspActAnswer() {
        onProcessingSubmitRequest.value = true
        updateLoader()

        sspActManager.submitAnswer(
            sspAct.id,
            assembleSspActSubmission(),
            object : SspSubmitActDataInterface {
                // Besides reporting the error, this emits BuyEvent.Failure, so buy-flow observers
                // learn that the step after the purchase failed.
                override fun onError(error: CalretraError) {
                    onError.value = error
                    onBuyEvent.value = BuyEvent.Failure
                    onProcessingSubmitRequest.value = false
                    updateLoader()
                }

                // After the summary event, the acts history is requested again, presumably so it
                // includes the new submission.
                override fun onSubmitActDataSuccess(actSubmissionResponse: SspActSubmissionResponse) {
                    onProcessingSubmitRequest.value = false
                    updateLoader()
                    notificationController.playDingAndVibrate("slide.notification")
                    onShowSubmissionSummaryEvent.value =
                        ShowSubmissionSummaryEvent(sspAct, actSubmissionResponse, navigationEvent)
                    userActivityManagerHelper.attemptToGetActsHistory(null, null, null)
                }
            }
        )
    }

    /**
     * Without a cached customer profile, an empty CustomerProfile supplies the name and email
     * fields. The answers are taken from the map's values, so their order follows HashMap
     * iteration and not block order. With no answers, an empty list is sent. The location is left
     * null when no last known location exists.
     */
    private fun assembleSspActSubmission(): SspActSubmission {
        val customerProfile = customerProfileHelper.customerProfile ?: CustomerProfile()
        return SspActSubmission.Builder()
            .setUserId(userProvider.userId)
            .setUserName(userProvider.username)
            .setEntityId(entityProvider.entityId)
            .setPhone(phoneProvider.phone)
            .setPersonTitle(userProvider.userTitle)
            .setFirstName(customerProfile.firstName)
            .setLastName(customerProfile.lastName)
            .setEmail(customerProfile.email)
            .setServiceId(sspAct.serviceId)
            .setAnswers(sspActAnswers.value?.values?.toList() ?: emptyList())
            .setLocation(locationHelper.lastKnownLocation?.calretraLocation)
            .build()
    }

    /**
     * NewInstanceFactory is extended so that the act and navigation event can be passed to each
     * new instance.
     */
    class Factory(
        private val sspAct: SspAct,
        private val appDataProvider: AppDataProvider,
        private val navigationEvent: CheckoutNavigationEvent,
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The modelClass argument is ignored. This factory always builds
         * SspActPageBuildingBlockViewModel, and the unchecked cast only succeeds when that is the
         * type requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SspActPageBuildingBlockViewModel(
                SspActManagerProvider.sspActManager,
                appDataProvider.userProvider,
                appDataProvider.entityProvider,
                appDataProvider.notificationController(),
                appDataProvider.notificationCenterHelper,
                sspAct,
                navigationEvent,
                appDataProvider.customerProfileHelper,
                appDataProvider.phoneProvider,
                appDataProvider.locationHelper,
                appDataProvider.userActivityManagerHelper,
            ) as T
        }
    }
}
