package com.calretra.rxp.client

import com.calretra.sdk.model.network.CalretraError

interface CalretraErrorMessageMapper {
    /**
     * Must return a non-null String for every CalretraError passed in.
     */
    public fun toNormalMessage(calretraError: CalretraError): String
}
