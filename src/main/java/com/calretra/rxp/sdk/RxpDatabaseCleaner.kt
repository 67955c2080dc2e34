/*
 * Empties every table of the SDK's database through sdk.rxpDataBase.clearAllTables.
 */
package com.calretra.rxp.sdk

class RxpDatabaseCleaner(private val sdk: RxpSdk) {
    fun clearDatabase() {
        sdk.rxpDataBase.clearAllTables()
    }
}
