/*
 * Backs the entity and partner ids with shared preferences, so each get or set is a direct read or
 * write. entityId is also the key that PaymentMethodProviderImpl uses to encrypt and decrypt CVVs.
 */
package com.calretra.common.dataprovider.entity

import com.calretra.common.dataprovider.SharedPreferenceProvider

class EntityProviderImpl(
    private val sharedPreferenceProvider: SharedPreferenceProvider
) : EntityProvider {
    override var entityId: String
        get() = sharedPreferenceProvider.getString(ENTITY_ID, "")!!
        set(entityId) = sharedPreferenceProvider.put(ENTITY_ID, entityId)

    override var partnerId: String
        get() = sharedPreferenceProvider.getString(PARTNER_ID, "")!!
        set(partnerId) = sharedPreferenceProvider.put(PARTNER_ID, partnerId)
}
