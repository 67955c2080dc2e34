/*
 * Callback for a phonebook fetch, adding success to the shared error callback.
 */
package com.calretra.demo.content.phonebook

import com.calretra.demo.content.helper.ErrorCallback
import com.calretra.sdk.model.customer.Phone

interface GetPhonesInterface : ErrorCallback {
    fun onGetPhonesSuccess(phone: List<Phone>)
}
