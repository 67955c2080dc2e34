/*
 * A DATE-type question whose selectedDate is either empty, meaning unanswered, or exactly 16
 * characters long. init derives isDateFilled from it and throws IllegalArgumentException for any
 * other length. A no-argument constructor builds an empty, unrequired item, so an instance can be
 * created without arguments.
 */
package com.calretra.demo.content.sspact.item

import com.calretra.demo.content.product.item.ProductBaseOptionItem

import java.io.Serializable

class SspActDateQuestionItem(
    title: String,
    questionId: String,
    isRequired: Boolean,
    val selectedDate: String
) : SspActQuestionItem(
    ProductBaseOptionItem.Type.DATE,
    title,
    isRequired,
    questionId
),
    Serializable {
    /**
     * Set once in init and never changed, so it always agrees with selectedDate.
     */
    val isDateFilled : Boolean

    init {
        // An empty string skips validation, so "" gives an unfilled item instead of an exception.
        if (selectedDate.isEmpty()) {
            isDateFilled = false
        } else {
            // For example, a 10-character string fails the length check and throws, while any
            // 16-character string passes.
            if (!isValidDate(selectedDate)) {
                throw IllegalArgumentException("Date format is invalid: $selectedDate")
            }
            isDateFilled = true
        }
    }

    /**
     * All fields are empty and isRequired is false, so the empty-date branch leaves isDateFilled
     * false.
     */
    constructor() : this("", "", false, "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SspActDateQuestionItem) return false
        if (!super.equals(other)) return false
        return isDateFilled == other.isDateFilled && selectedDate == other.selectedDate
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + selectedDate.hashCode()
        // Folds the boolean in as 1 or 0, matching the fields compared in equals.
        result = 31 * result + (if (isDateFilled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SspActDateQuestionItem{" + "selectedDate='" + selectedDate + '\'' + ", isDateFilled=" + isDateFilled + ", questionId=" + questionId + ", type=" + type + ", title='" + title + '\'' + ", isRequired=" + isRequired + '}'
    }

    companion object {
        // Only the length of the date string is checked
        private fun isValidDate(date: String?) = date?.length == 16
    }
}
