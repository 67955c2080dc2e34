/*
 * Models address-list rows: one per saved address plus a single row for adding one, each giving an
 * id and a content check used by list diffing.
 */
package com.calretra.demo.content.addressbook

sealed class AddressBookItem {
    abstract val id: String

    abstract fun areContentsTheSame(addressBookItem: AddressBookItem): Boolean

    data class AddressItem(
        override val id: String,
        val title: String
    ) : AddressBookItem() {
        override fun areContentsTheSame(addressBookItem: AddressBookItem): Boolean {
            // Data-class equality, so both id and title must match.
            return this == addressBookItem
        }
    }

    object AddAddressItem : AddressBookItem() {
        override val id: String = ""

        override fun areContentsTheSame(addressBookItem: AddressBookItem): Boolean {
            return this == addressBookItem
        }
    }
}
