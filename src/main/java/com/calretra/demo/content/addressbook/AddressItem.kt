package com.calretra.demo.content.addressbook

/**
 * A saved address in the address spinner of the card form: its id and short name.
 */
data class AddressItem(val id: String, val shortName: String) {
    /**
     * Spinner adapters display toString(), so only the short name appears.
     */
    override fun toString(): String = shortName
}
