/*
 * A TEXT-type question whose answer is free-entered text held in the mutable text property.
 * Equality and hashing extend the SspActQuestionItem checks with text.
 */
package com.calretra.demo.content.sspact.item

import com.calretra.demo.content.product.item.ProductBaseOptionItem

class SspActCustomTextQuestionItem(
    title: String,
    questionId: String,
    isRequired: Boolean,
    var text: String
) :
    SspActQuestionItem(
        ProductBaseOptionItem.Type.TEXT,
        title,
        isRequired,
        questionId
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SspActCustomTextQuestionItem) return false
        // Base fields must match before text is compared.
        if (!super.equals(other)) return false
        return text == other.text
    }

    override fun hashCode(): Int {
        // text is mutable and feeds this hash, so keep it unchanged while the item is a key in a
        // hashed collection.
        return 31 * super.hashCode() + text.hashCode()
    }

    override fun toString(): String {
        return "SspActCustomTextQuestionItem{" +
                "text='" + text + '\''.toString() +
                ", questionId=" + questionId +
                ", type=" + type +
                ", title='" + title + '\''.toString() +
                ", isRequired=" + isRequired +
                '}'.toString()
    }
}
