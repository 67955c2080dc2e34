/*
 * Drives the onboarding pager by building the page list from the repository and publishing it as a
 * state flow. A collector keeps a copy of the latest list and sets a single-page state whenever
 * the list holds exactly one entry. Answers on a page are dispatched by page type: they either
 * notify the response listeners or, for a declined first location prompt, switch the single page
 * to the last page of the list. Accepting terms saves the choice, clears the terms-only flag and
 * rebuilds the list, which passes through the same collector again. Navigation requests are
 * published as MovePagerEvent values on a separate state flow.
 */
package com.calretra.feature.onboardingv2.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.calretra.feature.onboardingv2.data.PermissionPageType
import com.calretra.feature.onboardingv2.domain.OnboardingUserExperienceInformation
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.domain.repo.OnboardingPageRepository
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * showOnlyTermsAndPrivacyPolicy is a var because accepting terms sets it to false before the list
 * is regenerated. The other flags stay fixed for the instance's lifetime.
 */
class OnboardingViewModel(
    val repository: OnboardingPageRepository,
    val listener: OnboardingResponseListener,
    val termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    val isLocationEnabled: Boolean,
    val showOnlyLocationRequestPage: Boolean,
    val userExperienceInformation: OnboardingUserExperienceInformation,
    var showOnlyTermsAndPrivacyPolicy: Boolean
) : ViewModel() {

    /**
     * Starts empty. The collector sees that empty list first, which leaves _singlePage untouched
     * because size 0 matches no branch.
     */
    private val _pageList: MutableStateFlow<ArrayList<OnboardingPageModel>> =
        MutableStateFlow(arrayListOf())
    val pageList: StateFlow<ArrayList<OnboardingPageModel>> = _pageList

    /**
     * Stays null unless the list has exactly one page or a declined location prompt selected the
     * last page.
     */
    private val _singlePage: MutableStateFlow<OnboardingPageModel?> = MutableStateFlow(null)
    val singlePage: StateFlow<OnboardingPageModel?> = _singlePage

    /**
     * Copy of the latest collected list. The answer and navigation methods read it, so they rely
     * on the init collector having run at least once.
     */
    private lateinit var currentPageList: ArrayList<OnboardingPageModel>
    private val _movePagerEvent: MutableStateFlow<MovePagerEvent?> = MutableStateFlow(null)
    val movePagerEvent: StateFlow<MovePagerEvent?> = _movePagerEvent

    init {
        viewModelScope.launch {
            // Because pageList is a StateFlow, the collector receives its latest list whether it
            // starts before or after generatePageList emits.
            pageList.collectLatest { list ->
                currentPageList = list
                checkListSizeAndSetSinglePage(list)
            }
        }
        generatePageList()
    }

    private fun generatePageList() {
        // tryEmit on a MutableStateFlow always succeeds, so its result is ignored. The repository
        // entities are wrapped in OnboardingPageModel and placed in a fresh ArrayList.
        _pageList.tryEmit(
            ArrayList(
                repository.generatePageList(
                    isLocationEnabled = isLocationEnabled,
                    showOnlyLocationRequestPage = showOnlyLocationRequestPage,
                    showOnlyTermsAndPrivacyPolicy = showOnlyTermsAndPrivacyPolicy
                ).map {
                    OnboardingPageModel(it)
                }
            )
        )
    }

    /**
     * For example, a one-page list sets singlePage to that page, and a later three-page list
     * resets it to null.
     */
    private fun checkListSizeAndSetSinglePage(list: ArrayList<OnboardingPageModel>) {
        if (list.size == 1) {
            _singlePage.tryEmit(list.first())
        } else if (list.size > 1) {
            _singlePage.tryEmit(null)
        }
    }

    /**
     * Only the three listed types react, and any other type is ignored. Declining the first
     * location prompt does not notify the listener; it only shows the last page of the current
     * list.
     */
    fun negativeAnswer(model: OnboardingPageModel) {
        val type = model.pageEntity.type
        when {
            type == PermissionPageType.PAGE_PERMISSION_LOCATION -> {
                _singlePage.tryEmit(currentPageList.last())
            }
            type == PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT -> {
                listener.onDeniedPermissionLocation()
            }
            type == PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY -> {
                userExperienceInformation.saveIsUserAcceptTermsAndPolicy(false)
                termsAndPrivacyPolicyResponseListener.onDeniedTermsAndPrivacyPolicy()
            }
        }
    }

    /**
     * All three location variants report a grant through the same listener call.
     */
    fun positiveAnswer(model: OnboardingPageModel) {
        val type = model.pageEntity.type
        when {
            type == PermissionPageType.PAGE_PERMISSION_LOCATION -> {
                listener.onGrantedPermissionLocation()
            }
            type == PermissionPageType.PAGE_PERMISSION_LOCATION_REPEAT -> {
                listener.onGrantedPermissionLocation()
            }
            type == PermissionPageType.PAGE_PERMISSION_LOCATION_SINGLE_OPTION -> {
                listener.onGrantedPermissionLocation()
            }
            type == PermissionPageType.PAGE_TERMS_AND_PRIVACY_POLICY -> {
                makeActionAfterUserAcceptedTermsAndPrivacyPolicy()
            }
        }
    }

    /**
     * The terms flag is cleared before generatePageList, so the repository is asked again with
     * showOnlyTermsAndPrivacyPolicy set to false.
     */
    private fun makeActionAfterUserAcceptedTermsAndPrivacyPolicy() = with(userExperienceInformation) {
        saveIsUserAcceptTermsAndPolicy(isAccepted = true)
        showOnlyTermsAndPrivacyPolicy = false
        termsAndPrivacyPolicyResponseListener.onAcceptedTermsAndPrivacyPolicy()
        generatePageList()
    }

    /**
     * The index is not checked against the list size: index 2 requests page 3. The emission runs
     * in a separate scope on the IO dispatcher, which is not a child of viewModelScope.
     */
    fun moveToNextPage(currentIndex: Int) {
        viewModelScope.launch {
            CoroutineScope(Dispatchers.IO).launch {
                _movePagerEvent.emit(MovePagerEvent(index = currentIndex + 1))
            }
        }
    }

    // Moves to the page of the last matching type; falls back to the last page.
    fun moveToPageType(types: List<PermissionPageType>) {
        var model: OnboardingPageModel? = null
        // Later types overwrite earlier matches, so the last listed type present in the list wins,
        // using its first page. For example, types [A, B] with both present selects B's first
        // page.
        types.forEach {
            currentPageList.find { page ->
                page.pageEntity.type == it
            }?.let { page ->
                model = page
            }
        }
        var indexOf = currentPageList.indexOfFirst {
            it == model
        }
        // When no type matched, model stays null and the search returns -1, so the last index is
        // used instead. With an empty list, that fallback is still -1.
        if (indexOf == -1) {
            indexOf = currentPageList.size - 1
        }
        _movePagerEvent.tryEmit(MovePagerEvent(index = indexOf))
    }

    /**
     * This is a plain class with no equals, so two events with the same index still count as
     * distinct StateFlow values.
     */
    class MovePagerEvent(val index: Int)

    class Factory constructor(
        private val repository: OnboardingPageRepository,
        private val listener: OnboardingResponseListener,
        private val termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
        private val isLocationEnabled: Boolean,
        private val showOnlyLocationRequestPage: Boolean,
        private val showOnlyTermsAndPrivacyPolicy: Boolean,
        private val userExperienceInformation: OnboardingUserExperienceInformation
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Passes the stored arguments to the constructor and casts the result to T without
         * checking modelClass.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return OnboardingViewModel(
                repository = repository,
                listener = listener,
                isLocationEnabled = isLocationEnabled,
                showOnlyLocationRequestPage = showOnlyLocationRequestPage,
                showOnlyTermsAndPrivacyPolicy = showOnlyTermsAndPrivacyPolicy,
                termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                userExperienceInformation = userExperienceInformation
            ) as T
        }
    }
}
