/*
 * Dropdown entries plus the selected index, which may be RecyclerView.NO_POSITION.
 */
package com.calretra.demo.content.addressbook

data class DropdownItems<out T>(
    val list: List<T>,
    val selection: Int
)
