/*
 * Abstract base for the question items, adding a questionId to the type, title and isRequired
 * passed to ProductBaseOptionItem. Each subclass chains equals and hashCode through this class and
 * then adds its own fields.
 */
package com.calretra.demo.content.sspact.item

import com.calretra.demo.content.product.item.ProductBaseOptionItem

import java.io.Serializable

abstract class SspActQuestionItem(
    type: ProductBaseOptionItem.Type,
    title: String,
    isRequired: Boolean,
    val questionId: String
) : ProductBaseOptionItem(
    type,
    title,
    isRequired
    ), Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any subclass passes this check, so each subclass runs its own type check first.
        if (other !is SspActQuestionItem) return false
        if (!super.equals(other)) return false
        return questionId == other.questionId
    }

    override fun hashCode(): Int {
        // Combines the ProductBaseOptionItem hash with questionId using the usual 31 multiplier.
        return 31 * super.hashCode() + questionId.hashCode()
    }

    override fun toString(): String {
        return "SspActQuestionItem{" +
                "questionId=" + questionId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", isRequired=" + isRequired +
                '}'
    }
}
