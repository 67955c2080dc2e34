/*
 * Contract for a stored phone number and country prefix, both readable and writable.
 */
package com.calretra.common.dataprovider.phone

interface PhoneProvider {

    var phone: String

    var countryPrefix: String

}
