/*
 * Global holder for the RxpSdk instance. Reading sdk before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.rxp.sdk

object RxpSdkProvider {
    lateinit var sdk: RxpSdk
}
