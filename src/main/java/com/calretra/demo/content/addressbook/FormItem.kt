/*
 * Describes each row of a form as one of a closed set of item types, each with a string id and its
 * own content check. Text and phone rows keep observable value and error holders, spinner rows
 * keep a list and a selection number, and label and button rows keep only text. FormItemDiff
 * matches rows by id, then asks the old row whether its contents equal the new one.
 */
package com.calretra.demo.content.addressbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

sealed class FormItem {
    /**
     * Key that FormItemDiff uses to decide whether an old row and a new row are the same row.
     */
    abstract val id: String
    /**
     * Called by FormItemDiff only after the ids match, and every subtype answers with its
     * data-class equality.
     */
    abstract fun areContentsTheSame(formItem: FormItem): Boolean
    data class EditTextItem(
        override val id: String,
        val hint: String,
        val error: LiveData<String>,
        val value: MutableLiveData<String>,
        val imeOptions: String = "next"
    ) : FormItem() {
        /**
         * Shows the values currently held and leaves out id and imeOptions.
         */
        override fun toString(): String =
            "hint=$hint, value: ${value.value}, error: ${error.value}"

        override fun areContentsTheSame(formItem: FormItem): Boolean {
            // Data-class equality compares the holder objects themselves, so the same holders
            // compare equal even after the text inside them changes.
            return this == formItem
        }
    }

    data class PhoneNumberItem(
        override val id: String,
        val hint: String,
        val error: LiveData<String>,
        val value: MutableLiveData<String>,
        val imeOptions: String = "next"
    ) : FormItem() {
        override fun toString(): String =
            "hint=$hint, value: ${value.value}, error: ${error.value}"

        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }

    /**
     * Shared base for rows backed by a list; each subclass fixes the element type and supplies the
     * list and the selection.
     */
    abstract class SpinnerItem<T> : FormItem() {
        abstract val list: List<T>
        abstract val selection: Int
    }

    data class CountrySpinnerItem(
        override val id: String,
        override val list: List<CountryItem>,
        override val selection: Int
    ) : SpinnerItem<CountryItem>() {
        /**
         * Equality also compares the lists element by element, so a rebuilt list with equal
         * entries counts as unchanged.
         */
        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }

    data class StateSpinnerItem(
        override val id: String,
        override val list: List<StateItem>,
        override val selection: Int
    ) : SpinnerItem<StateItem>() {
        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }

    data class AddressSpinnerItem(
        override val id: String,
        override val list: List<AddressItem>,
        override val selection: Int
    ) : SpinnerItem<AddressItem>() {
        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }

    data class ClickableRightTextItem(
        override val id: String,
        val text: String
    ) : FormItem() {
        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }

    data class ButtonItem(
        override val id: String,
        val text: String
    ) : FormItem() {
        override fun areContentsTheSame(formItem: FormItem): Boolean {
            return this == formItem
        }
    }
}
