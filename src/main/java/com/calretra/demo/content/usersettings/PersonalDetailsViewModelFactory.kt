/*
 * Builds PersonalDetailsViewModel. It takes the two flags from its constructor and every other
 * collaborator from the DependencyProvider singleton's appDataProvider at the moment create is
 * called.
 */
package com.calretra.demo.content.usersettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calretra.demo.DependencyProvider

class PersonalDetailsViewModelFactory(
    private val forceDetails: Boolean,
    private val mobileVerified: Boolean,
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not consulted. Every call returns a PersonalDetailsViewModel, and the
     * unchecked cast hands it back as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        with(DependencyProvider.getInstance().appDataProvider()) {
            return PersonalDetailsViewModel(
                toastProvider,
                userProvider,
                tokenProvider,
                stringProvider,
                customerProfileHelper,
                phoneBookManagerHelper,
                phoneProvider,
                customerProfileManagerHelper,
                forceDetails,
                mobileVerified,
            ) as T
        }
    }
}
