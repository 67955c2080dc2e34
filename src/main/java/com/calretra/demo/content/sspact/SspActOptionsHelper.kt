/*
 * Keeps a user's answers to an SspAct's questions and rebuilds the list items and the answer list
 * from them. Input arrives through onDateSelected, onOptionValueSelected and the debounced
 * afterTextChanged, is stored per question id in three maps, and each path ends in
 * updateProductOptionItems. That method rebuilds one item per question, replaces selectedAnswers,
 * recomputes the required-answered flag and notifies the listener. Call init first so the initial
 * items are posted to the LiveData.
 */
package com.calretra.demo.content.sspact

import android.os.Handler
import android.text.Editable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calretra.common.OptionHolder
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.sspact.item.SspActCustomTextQuestionItem
import com.calretra.demo.content.sspact.item.SspActDateQuestionItem
import com.calretra.demo.content.sspact.item.SspActDropdownQuestionItem
import com.calretra.demo.content.sspact.item.SspActQuestionItem
import com.calretra.demo.utilities.numberToDoubleDigit
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActAnswer
import com.calretra.sdk.ssp.model.SspActQuestion
import com.calretra.sdk.ssp.model.SspActQuestionDate
import com.calretra.sdk.ssp.model.SspActQuestionDropdown
import com.calretra.sdk.ssp.model.SspActQuestionField
import com.calretra.sdk.ssp.model.SspActQuestionValue

/**
 * The question list is read from the act once, at construction.
 */
class SspActOptionsHelper(
    sspAct: SspAct,
    private val sspActQuestionsListener: SspActQuestionsListener
) {

    private val questions: List<SspActQuestion> = sspAct.questions
    /**
     * Filled only by updateSelectedAnswers, which clears and refills it on each rebuild;
     * getSelectedAnswers returns this same list, so a caller's reference shows later rebuilds.
     */
    private val selectedAnswers: MutableList<SspActAnswer> = mutableListOf()

    private val sspActQuestionItems = MutableLiveData<List<SspActQuestionItem>>()
    /**
     * Stays false until the first rebuild runs.
     */
    private var areAllRequiredOptionsSelected = false

    /**
     * These three maps are keyed by question id; a missing text or date key reads as "", a missing
     * dropdown key as null.
     */
    private val selectedCustomOptionTextValue: MutableMap<String, String> = mutableMapOf()
    private val selectedCustomOptionDateValue: MutableMap<String, String> = mutableMapOf()
    private val selectedCustomOptionDropdownValue: MutableMap<String, OptionHolder<SspActQuestionValue>?> = mutableMapOf()

    /**
     * A Handler built with no arguments uses the Looper of the constructing thread, so this helper
     * must be created on a thread that has one.
     */
    private val afterTextChangedHandler = Handler()
    /**
     * Holds the pending debounce task so the next keystroke can cancel it.
     */
    private var afterTextChangedDelayed: Runnable? = null

    interface SspActQuestionsListener {
        fun onAllQuestionsAnswered(value: Boolean)
    }

    fun init() {
        updateProductOptionItems(true)
    }

    fun getSelectedAnswers(): List<SspActAnswer> {
        return selectedAnswers
    }

    fun sspActQuestionItems(): LiveData<List<SspActQuestionItem>> {
        return sspActQuestionItems
    }

    /**
     * monthOfYear is taken as zero-based; makeDate adds one.
     */
    fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, sspActDateQuestionItem: SspActDateQuestionItem) {
        val date = makeDate(year, monthOfYear, dayOfMonth)
        selectedCustomOptionDateValue[sspActDateQuestionItem.questionId] = date

        updateProductOptionItems(true)
    }

    /**
     * Reads item.text when the delay ends, so the text at that moment is stored, and rebuilds
     * answers and the listener flag without posting new items.
     */
    private fun afterTextChangedDelayed(item: SspActCustomTextQuestionItem, s: Editable) {
        selectedCustomOptionTextValue[item.questionId] = item.text
        updateProductOptionItems(postItems = false)
    }

    fun afterTextChanged(item: SspActCustomTextQuestionItem, s: Editable) {
        afterTextChangedDelayed?.let {
            afterTextChangedHandler.removeCallbacks(it)
        }

        // Debounce text input: only the last change within the delay is applied
        val runnable = Runnable {
            afterTextChangedDelayed(item, s)
        }

        // With edits at 0, 400 and 900 ms, the first two tasks are removed and only the last runs,
        // at 1900 ms.
        afterTextChangedHandler.postDelayed(runnable, 1000)
        afterTextChangedDelayed = runnable
    }

    /**
     * postItems decides only whether the item list is posted; answers, the flag and the listener
     * call happen on every run.
     */
    fun updateProductOptionItems(postItems: Boolean) {
        val sspActQuestionItems = mutableListOf<SspActQuestionItem>()
        val sspActAnswers = mutableMapOf<String, SspActAnswer>()
        var selectedValue: String? = null
        var areAllRequiredQuestionsAnswered = true

        questions.forEach { question ->

            when (question) {
                is SspActQuestionDate -> {
                    // The getter returns "" when nothing is stored, so the !! below cannot fail.
                    selectedValue = getSelectedCustomOptionDateValue(question.id)
                    sspActQuestionItems.add(
                        SspActDateQuestionItem(
                            question.title,
                            question.id,
                            question.isRequired,
                            selectedValue!!
                        )
                    )
                }
                is SspActQuestionDropdown -> {
                    // Choices are rebuilt from the question on each run; a null value list gives
                    // no choices.
                    val values = toCustomOptionHolderList(question.values)
                    val selected = getSelectedCustomOptionDropdownValue(question.id)
                    // A dropdown's answer is the id of the chosen value, not its title; with
                    // nothing chosen it is null.
                    selectedValue = selected?.value?.id
                    sspActQuestionItems.add(
                        SspActDropdownQuestionItem(
                            question.title,
                            question.id,
                            question.isRequired,
                            values,
                            selected
                        )
                    )
                }
                is SspActQuestionField -> {
                    selectedValue = getSelectedCustomOptionTextValue(question.id)
                    sspActQuestionItems.add(
                        SspActCustomTextQuestionItem(
                            question.title,
                            question.id,
                            question.isRequired,
                            selectedValue!!
                        )
                    )
                }
            }

            // Null or empty values produce no answer, so untouched or cleared questions are
            // missing from selectedAnswers.
            if (!selectedValue.isNullOrEmpty()) {
                sspActAnswers[question.id] = question.answer(selectedValue)
            }

            if (question.isRequired) {
                // A required question counts only when its stored answer text is non-empty; one
                // required text question left at "" makes the whole flag false.
                areAllRequiredQuestionsAnswered =
                    areAllRequiredQuestionsAnswered && !sspActAnswers[question.id]?.answer.isNullOrEmpty()
            }
        }

        areAllRequiredOptionsSelected = areAllRequiredQuestionsAnswered
        updateSelectedAnswers(sspActAnswers)

        if (postItems) {
            this.sspActQuestionItems.postValue(sspActQuestionItems)
        }

        // Called on every rebuild, even when the flag has not changed.
        sspActQuestionsListener.onAllQuestionsAnswered(areAllRequiredOptionsSelected)
    }

    private fun updateSelectedAnswers(sspActAnswers: MutableMap<String, SspActAnswer>) {
        selectedAnswers.clear()
        selectedAnswers.addAll(sspActAnswers.values)
    }

    fun areAllRequiredOptionsSelected(): Boolean {
        return areAllRequiredOptionsSelected
    }

    private fun getSelectedCustomOptionTextValue(questionId: String): String {
        return selectedCustomOptionTextValue[questionId] ?: ""
    }

    private fun getSelectedCustomOptionDateValue(questionId: String): String {
        return selectedCustomOptionDateValue[questionId] ?: ""
    }

    private fun getSelectedCustomOptionDropdownValue(questionId: String): OptionHolder<SspActQuestionValue>? {
        return selectedCustomOptionDropdownValue[questionId]
    }

    /**
     * Copies the item's current value into the map matching its type; other item types store
     * nothing but still cause a rebuild and a post.
     */
    fun onOptionValueSelected(item: ProductBaseOptionItem?, position: Int) {
        when (item) {
            is SspActCustomTextQuestionItem -> {
                selectedCustomOptionTextValue[item.questionId] = item.text
            }
            is SspActDateQuestionItem -> {
                selectedCustomOptionDateValue[item.questionId] = item.selectedDate
            }
            is SspActDropdownQuestionItem -> {
                selectedCustomOptionDropdownValue[item.questionId] = item.selectedValue
            }
        }
        updateProductOptionItems(true)
    }

    companion object {
        private fun toCustomOptionHolderList(optionValues: List<SspActQuestionValue>?): List<OptionHolder<SspActQuestionValue>> {
            // A null list maps to an empty list.
            return optionValues?.map { toCustomOptionHolder(it) } ?: emptyList()
        }

        private fun toCustomOptionHolder(optionValue: SspActQuestionValue): OptionHolder<SspActQuestionValue> {
            return OptionHolder(optionValue.title, optionValue)
        }

        private fun makeDate(year: Int, month: Int, dayOfMonth: Int): String {
          // Builds day, slash, month plus one, slash, year, then a fixed " 00:00"; day and month
          // each pass through numberToDoubleDigit first.
          return numberToDoubleDigit(dayOfMonth) + "/" + numberToDoubleDigit(month + 1) + "/" + year + " 00:00"
        }
    }
}
