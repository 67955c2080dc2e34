/*
 * Updates a customer profile through a CustomerProfileManager that may not exist yet, holding
 * requests until one is supplied. attemptToUpdateCustomerProfile sends the update when a manager
 * is set and otherwise queues its arguments. setCustomerProfileManager then replays the queue
 * oldest first. On success, the returned profile is stored in customerProfileHelper before the
 * caller's interface is told.
 */
package com.calretra.demo.content.helper

import com.calretra.common.TokenProvider
import com.calretra.common.dataprovider.UserProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.sdk.core.callbacks.CustomerProfileCallback
import com.calretra.sdk.core.managers.CustomerProfileManager
import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.network.CalretraError
import java.util.ArrayDeque

class CustomerProfileManagerHelperImpl(
    private val entityProvider: EntityProvider,
    private val tokenProvider: TokenProvider,
    private val userProvider: UserProvider,
    private val phoneProvider: PhoneProvider,
    private val customerProfileHelper: CustomerProfileHelper
) : CustomerProfileManagerHelper {

    private var customerProfileManager: CustomerProfileManager? = null
    /**
     * Holds requests made while no manager was set, oldest first.
     */
    private val updateCustomerProfileParamQueue: ArrayDeque<UpdateCustomerProfileParam> = ArrayDeque<UpdateCustomerProfileParam>()

    override fun setCustomerProfileManager(customerProfileManager: CustomerProfileManager?) {
        this.customerProfileManager = customerProfileManager

        // Passing null only clears the manager; queued requests wait for a later non-null one.
        customerProfileManager?.let {
            val iterator = updateCustomerProfileParamQueue.iterator()
            while (iterator.hasNext()) {
                val param = iterator.next()
                // Each entry leaves the queue before its retry, which now goes to the manager just
                // set.
                iterator.remove()
                attemptToUpdateCustomerProfile(param.mobile, param.customerProfile, param.updateCustomerProfileInterface)
            }
        }
    }

    override fun attemptToUpdateCustomerProfile(
        mobile: String,
        customerProfile: CustomerProfile,
        updateCustomerProfileInterface: UpdateCustomerProfileInterface
    ) {
        // Title and mobile are saved only when the profile has a title. Because this runs on every
        // attempt, a queued request saves them again when replayed.
        customerProfile.title?.let {
            userProvider.userTitle = it
            phoneProvider.phone = mobile
        }
        // With no manager, the safe call yields null and the ?: branch queues the arguments, so
        // neither callback runs for them until a manager is set.
        customerProfileManager?.update(customerProfile, object : CustomerProfileCallback() {
            override fun onUpdateSuccess(customerProfile: CustomerProfile) {
                customerProfileHelper.setCustomerProfile(customerProfile)
                updateCustomerProfileInterface.onUpdateSuccess(customerProfile)
            }

            override fun onError(calretraError: CalretraError) {
                updateCustomerProfileInterface.onUpdateFailure(calretraError)
            }

        }) ?: updateCustomerProfileParamQueue.add(UpdateCustomerProfileParam(mobile, customerProfile, updateCustomerProfileInterface))
    }
}
