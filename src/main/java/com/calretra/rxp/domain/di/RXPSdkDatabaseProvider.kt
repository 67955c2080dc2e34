/*
 * Shared database holder; reading database before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.rxp.domain.di

import com.calretra.rxp.data.database.RXPSdkDatabase

internal object RXPSdkDatabaseProvider {
    lateinit var database: RXPSdkDatabase
}
