/*
 * A DROPDOWN-type question holding its option list and a nullable current choice. selectedText
 * gives the chosen option's label, or "" when nothing is selected. Equality and hashing cover the
 * base fields, the option list and the selection, so two items with no selection can still be
 * equal.
 */
package com.calretra.demo.content.sspact.item

import com.calretra.common.OptionHolder
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.sdk.ssp.model.SspActQuestionValue

class SspActDropdownQuestionItem(
    title: String,
    questionId: String,
    isRequired: Boolean,
    val availableValues: List<OptionHolder<SspActQuestionValue>>,
    var selectedValue: OptionHolder<SspActQuestionValue>?
) : SspActQuestionItem(
    ProductBaseOptionItem.Type.DROPDOWN,
    title,
    isRequired,
    questionId
) {
    fun selectedText(): String {
        // Returns "" instead of null, so callers can display the result directly.
        return if (selectedValue != null) selectedValue!!.label else ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SspActDropdownQuestionItem) return false
        if (!super.equals(other)) return false

        // List equality compares elements in order, so the same options in another order make the
        // items unequal.
        if (availableValues != other.availableValues) return false
        // A null selection equals only another null selection.
        return if (selectedValue != null) selectedValue == other.selectedValue else other.selectedValue == null
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + availableValues.hashCode()
        // A missing selection hashes as 0, consistent with two null selections being equal.
        result = 31 * result + (selectedValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SspActDropdownQuestionItem{" +
                "availableValues=" + availableValues +
                ", selectedValue=" + selectedValue +
                ", questionId=" + questionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}'
    }
}
