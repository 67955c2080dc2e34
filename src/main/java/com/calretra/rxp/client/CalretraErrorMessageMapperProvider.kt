/*
 * Holds a single global mapper; reading it before assignment throws.
 */
package com.calretra.rxp.client

object CalretraErrorMessageMapperProvider {
    public lateinit var calretraErrorMessageMapper: CalretraErrorMessageMapper
}
