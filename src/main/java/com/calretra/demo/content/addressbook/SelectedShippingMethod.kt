/*
 * Holds at most one shipping choice, either a delivery address or a pickup store name, because
 * each setter clears the other field.
 */
package com.calretra.demo.content.addressbook

import com.calretra.sdk.model.customer.Address

class SelectedShippingMethod {
    var address: Address? = null
        private set
    var pickupStore: String? = null
        private set

    /**
     * True only before any setter runs or after clear(), since both setters store a non-null
     * value.
     */
    fun isEmpty(): Boolean = address == null && pickupStore == null

    fun setAddress(address: Address) {
        this.address = address
        pickupStore = null
    }

    fun setPickupStore(pickupStore: String) {
        this.address = null
        this.pickupStore = pickupStore
    }

    fun clear() {
        this.address = null
        this.pickupStore = null
    }
}
