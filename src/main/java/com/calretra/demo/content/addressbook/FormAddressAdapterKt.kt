/*
 * Distinct view type codes for the address form's rows: text fields, country, state and address
 * spinners, a button, clickable right text and phone number.
 */
@file:JvmName("FormAddressAdapterKt")

package com.calretra.demo.content.addressbook

private const val VIEW_TYPE_EDIT_TEXT = 1
private const val VIEW_TYPE_SPINNER_COUNTRY = 2
private const val VIEW_TYPE_SPINNER_STATE = 3
private const val VIEW_TYPE_SPINNER_ADDRESS = 4
private const val VIEW_TYPE_BUTTON = 5
private const val VIEW_TYPE_CLICKABLE_RIGHT_TEXT = 6
private const val VIEW_TYPE_PHONE_NUMBER = 7
