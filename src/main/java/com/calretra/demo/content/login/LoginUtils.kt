/*
 * Finishes login after the server has authenticated a user. doPostAuthOperations stores a locally
 * built profile, sets the auth token and creates an SDK session. That session's observer saves the
 * entity and partner ids and, on success, proceedCoreLogin loads the server profile, then the
 * phones, then initializes the user session. PostAuthOperationsCallback receives null when that
 * chain completes, or the CalretraError from the step that failed. isForceUserDetails separately
 * reports whether the stored profile still lacks names or a phone.
 */
package com.calretra.demo.content.login

import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.SdkProvider
import com.calretra.demo.UserSessionInterface
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.phonebook.GetPhonesInterface
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.rua.UserResponse
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.FeatureUtils
import com.calretra.demo.utilities.Utils
import com.calretra.sdk.CalretraInterface
import com.calretra.sdk.CalretraSDK
import com.calretra.sdk.CalretraSession
import com.calretra.sdk.core.callbacks.CustomerProfileCallback
import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.customer.DeviceProfile
import com.calretra.sdk.model.customer.Phone
import com.calretra.sdk.model.network.CalretraError

import java.util.Locale

import timber.log.Timber

open class LoginUtils(
    private val calretraSDK: CalretraSDK,
    private val customerProfileHelper: CustomerProfileHelper,
    private val deviceProfile: DeviceProfile,
    private val calretraInterface: CalretraInterface,
    internal val userSessionInterface: UserSessionInterface,
    private val entityProvider: EntityProvider,
    private val phoneBookManagerHelper: PhoneBookManagerHelper
) {

    /**
     * Pulls every dependency from the SdkProvider and DependencyProvider singletons, so both must
     * be set up before this constructor runs. The device profile is built once per instance and
     * reused for the profile and the header.
     */
    constructor() : this(
        calretraSDK = SdkProvider.getInstance().sdk,
        customerProfileHelper = DependencyProvider.getInstance().appDataProvider().customerProfileHelper,
        deviceProfile = Utils.createDeviceProfile(DependencyProvider.getInstance().appDataProvider().context),
        calretraInterface = DependencyProvider.getInstance().appDataProvider().calretraInterface,
        userSessionInterface = DependencyProvider.getInstance().appDataProvider().userSessionInterface,
        entityProvider = DependencyProvider.getInstance().appDataProvider().entityProvider,
        phoneBookManagerHelper = DependencyProvider.getInstance().appDataProvider().phoneBookManagerHelper
    )

    /**
     * Stores the entity and partner ids and sets the optional device id header. Only then does it
     * notify calretraInterface and start loading the profile.
     */
    private fun calretraInterfaceObserver(callback: PostAuthOperationsCallback?): CalretraInterface {
        return object : CalretraInterface {
            override fun onInitializationSuccess(calretraSession: CalretraSession, partnerId: String, entityId: String) {
                Timber.d("onInitializationSuccess")
                // The ids are saved before calretraInterface hears of success, so anything it
                // triggers reads the new values from entityProvider.
                entityProvider.entityId = entityId
                entityProvider.partnerId = partnerId
                if (FeatureUtils.isDeviceIdHeaderEnabled()) {
                    calretraSDK.setDeviceIdHeader(deviceProfile.deviceId)
                }
                calretraInterface.onInitializationSuccess(calretraSession, partnerId, entityId)
                proceedCoreLogin(calretraSession, callback)
            }

            override fun onInitializationFailure(error: CalretraError) {
                // On failure the callback gets the error and no profile or phone loading starts.
                calretraInterface.onInitializationFailure(error)
                callback?.onPostAuthOperationsDone(error)
            }
        }
    }

    /**
     * A null error means every step succeeded; a non-null one is the error that stopped the chain.
     */
    interface PostAuthOperationsCallback {
        fun onPostAuthOperationsDone(error: CalretraError?)
    }

    /**
     * Builds a local profile, sets the auth token and creates a session. The callback gets null on
     * full success, or the first CalretraError.
     */
    fun doPostAuthOperations(userResponse: UserResponse, accessToken: String?, callback: PostAuthOperationsCallback?) {
        Timber.d("on user confirmed")

        // The device list holds only this device's profile.
        val deviceProfiles = mutableListOf<DeviceProfile>()
        deviceProfiles.add(deviceProfile)

        val profile = CustomerProfile()
        profile.email = userResponse.email
        profile.devices = deviceProfiles
        // Both stamps are epoch milliseconds written as decimal strings, taken by two separate
        // calls, so they can differ slightly.
        profile.dateCreated = System.currentTimeMillis().toString()
        profile.dateUpdated = System.currentTimeMillis().toString()
        // Stores the default locale's country code, not its language, and that code can be empty.
        profile.locale = Locale.getDefault().country
        profile.title = userResponse.username

        val entityId = userResponse.sdkEntity
        val userId = userResponse.id

        // This local profile is a placeholder until onGetSuccess in proceedCoreLogin replaces it
        // with the server's profile.
        customerProfileHelper.setCustomerProfile(profile)
        // accessToken must be non-null: the !! throws NullPointerException here, before
        // createSession runs, and the callback is never invoked.
        calretraSDK.setAuthToken(accessToken!!)
        calretraSDK.createSession(accessToken, entityId, userResponse.sdkPartner, userId, calretraInterfaceObserver(callback))
    }

    /**
     * Subclasses can override this to add work before reporting success. Error paths call the
     * callback directly and skip this hook.
     */
    protected open fun onPostAuthOperationsDone(callback: PostAuthOperationsCallback?) {
        callback?.onPostAuthOperationsDone(null)
    }

    /**
     * Runs only after a successful session init. Every step is nested in the previous step's
     * success callback, so the order stays profile, then phones, then initUser.
     */
    private fun proceedCoreLogin(session: CalretraSession, callback: PostAuthOperationsCallback?) {
        Timber.d("onInitializationSuccess:get customer profile")
        session.customerProfileManager.get(object : CustomerProfileCallback() {
            override fun onGetSuccess(loadedProfile: CustomerProfile) {
                customerProfileHelper.setCustomerProfile(loadedProfile)
                phoneBookManagerHelper.getAllPhones(object : GetPhonesInterface {
                    override fun onGetPhonesSuccess(list: List<Phone>) {
                        // The user session starts only once the phones have loaded, and it uses
                        // the server profile, not the local placeholder.
                        userSessionInterface.initUser(session, loadedProfile)
                        onPostAuthOperationsDone(callback)
                    }

                    override fun onError(error: CalretraError) {
                        // The server profile is already stored by this point, but the user session
                        // stays uninitialized.
                        ErrorUtils.printFailure(error)
                        callback?.onPostAuthOperationsDone(error)
                    }
                })
            }

            override fun onError(error: CalretraError) {
                ErrorUtils.printFailure(error)
                callback?.onPostAuthOperationsDone(error)
            }
        })
    }

    /**
     * Example: firstName "Ann" and lastName "" give true. A blank but non-empty name such as " "
     * counts as filled, and a missing profile or user phone also gives true.
     */
    val isForceUserDetails: Boolean
        get() {
            val customerProfile = customerProfileHelper.customerProfile
            val userPhone = phoneBookManagerHelper.getUserPhoneOrNull()

            if (customerProfile == null
                || customerProfile.firstName == null
                || customerProfile.firstName == ""
                || customerProfile.lastName == null
                || customerProfile.lastName == ""
                || userPhone == null
            ) {

                return true
            }
            return false
        }
}
