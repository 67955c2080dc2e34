/*
 * Turns one act and one of its submissions into LiveData for a summary screen. The init block
 * fills every holder once, so observers only see the values computed at construction. Answers take
 * two steps: each submitted answer is matched to its question and reduced to a label/value pair,
 * then the pairs are joined into one styled Spannable. Question and dropdown lookups use the act's
 * page building blocks when it has any, otherwise its plain question list. The nested Factory
 * passes both inputs to the constructor.
 */
package com.calretra.demo.content.sspact

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.sdk.ssp.model.PageBuildingBlock
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActAnswer
import com.calretra.sdk.ssp.model.SspActQuestion
import com.calretra.sdk.ssp.model.SspActQuestionType
import com.calretra.sdk.ssp.model.SspActSubmission
import com.calretra.sdk.ssp.model.form.Type

class SubmissionSummaryViewModel(
        val sspAct: SspAct,
        private val sspActSubmission: SspActSubmission
) : ViewModel() {

    /**
     * Private mutable holders, exposed read-only through the accessor functions below; no shown
     * code writes them after init.
     */
    private val mutableSspActTitle = MutableLiveData<String>()
    private val mutableSspActAnswers = MutableLiveData<Spannable>()

    private val mutableSspActUserFirstName = MutableLiveData<String>()
    private val mutableSspActUserLastName = MutableLiveData<String>()
    private val mutableSspActUserEmail = MutableLiveData<String>()
    private val mutableSspActUserPhone = MutableLiveData<String>()

    private val mutableSspCoupons = MutableLiveData<List<PageBuildingBlock>>()

    init {
        val answersResult = assembleSspActAnswersSpannable()
        mutableSspActAnswers.value = answersResult
        mutableSspActTitle.value = sspAct.title
        mutableSspActUserFirstName.value = sspActSubmission.firstName
        mutableSspActUserLastName.value = sspActSubmission.lastName
        mutableSspActUserEmail.value = sspActSubmission.email
        mutableSspActUserPhone.value = sspActSubmission.phone
        // Only blocks of type COUPON are kept, and a null block list yields an empty list, so
        // observers never receive null here.
        mutableSspCoupons.value = sspAct.pageBuildingBlocks?.filter { pageBuildingBlock ->
            pageBuildingBlock.type == Type.COUPON
        } ?: listOf()
    }


    fun sspActTitle(): LiveData<String> = mutableSspActTitle
    fun sspActAnswers(): LiveData<Spannable> = mutableSspActAnswers
    fun sspActUserFirstName(): LiveData<String> = mutableSspActUserFirstName
    fun sspActUserLastName(): LiveData<String> = mutableSspActUserLastName
    fun sspActUserEmail(): LiveData<String> = mutableSspActUserEmail
    fun sspActUserPhone(): LiveData<String> = mutableSspActUserPhone

    fun sspCoupons(): LiveData<List<PageBuildingBlock>> = mutableSspCoupons


    /**
     * Example: pairs (Name, Ann) and (Color, Red) give Name\nAnn\nColor\nRed with Name and Color
     * in bold. A newline separates a label from its value, and from the pair before it, only when
     * that label is non-null.
     */
    private fun assembleSspActAnswersSpannable(): Spannable {
        val sspActAnswers: List<Pair<String?, String?>> = assembleSspActAnswersLabelValuePairs()
        val spannableStringBuilder = SpannableStringBuilder()
        var isFirst = true

        sspActAnswers.forEach { sspActAnswerPair ->

            if (isFirst) {
                isFirst = false
            } else {
                // The first pair gets no leading newline, so the text never starts with a blank
                // line.
                if (sspActAnswerPair.first != null) {
                    spannableStringBuilder.append("\n")
                }
            }
            val start = spannableStringBuilder.length
            sspActAnswerPair.first?.let { spannableStringBuilder.append(it) }
            // The bold span runs from start to the new length, covering exactly the label just
            // appended.
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sspActAnswerPair.second?.let {
                if (sspActAnswerPair.first != null) {
                    spannableStringBuilder.append("\n")
                }
                spannableStringBuilder.append(it)
            }

        }
        return spannableStringBuilder
    }

    /**
     * Answers whose question cannot be found, or whose question has a null type, give null from
     * the lambda and are dropped by mapNotNull, so the result can be shorter than the answer list.
     */
    private fun assembleSspActAnswersLabelValuePairs(): List<Pair<String?, String?>> {
        return sspActSubmission.answers.mapNotNull {
            val sspActQuestion = getQuestionForId(it.questionId)
            sspActQuestion?.type?.let { type ->
                when (type) {
                    // FIELD and UNKNOWN show the raw answer, DROPDOWN maps the stored key to
                    // option text, and DATE goes through getDateAnswer.
                    SspActQuestionType.FIELD, SspActQuestionType.UNKNOWN -> Pair(sspActQuestion.title, it.answer)
                    SspActQuestionType.DROPDOWN -> Pair(sspActQuestion.title, getDropdownTitle(sspActQuestion, it))
                    SspActQuestionType.DATE -> Pair(sspActQuestion.title, getDateAnswer(it.answer))
                }
            }
        }.toList()
    }


    /**
     * Only a trailing " 00:00" is removed: "X 00:00" becomes "X", and any other string comes back
     * unchanged.
     */
    private fun getDateAnswer(answer: String): String {
        return answer.removeSuffix(" 00:00")
    }


    // Without page building blocks the act's plain question list is searched instead.
    private fun getQuestionForId(questionId: String): SspActQuestion? {
        // In block mode the result is the sspActQuestion of the block whose id equals questionId,
        // or null when no block matches.
        val pageBuildingBlocks = sspAct.pageBuildingBlocks
        return if (pageBuildingBlocks.isNullOrEmpty()) {
            sspAct.questions.find { question -> question.id == questionId }
        } else {
            pageBuildingBlocks.find { pageBuildingBlock ->
                pageBuildingBlock.id == questionId
            }?.sspActQuestion
        }
    }

    /**
     * Uses the same two modes as getQuestionForId: without blocks the answer is compared with each
     * question value id and that value's title is returned; with blocks the matching block's
     * selection options are compared by value.toString() and the description is returned. Any
     * missing step yields an empty string rather than null.
     */
    private fun getDropdownTitle(question: SspActQuestion, sspActAnswer: SspActAnswer): String {
        val pageBuildingBlocks = sspAct.pageBuildingBlocks
        return if (pageBuildingBlocks.isNullOrEmpty()) {
            question.values?.find {
                sspActQuestionValue -> sspActQuestionValue.id == sspActAnswer.answer
            }?.title ?: ""
        } else {
            pageBuildingBlocks.find {
                pageBuildingBlock -> pageBuildingBlock.id == sspActAnswer.questionId
            }?.data?.selectionOptions?.find {
                option -> option.value.toString() == sspActAnswer.answer
            }?.description ?: ""
        }
    }




    /**
     * Holds the act and submission so the provider can build this view model with constructor
     * arguments.
     */
    class Factory(private val sspAct: SspAct, private val sspActSubmission: SspActSubmission)
        : ViewModelProvider.NewInstanceFactory() {


        /**
         * The cast is unchecked: a SubmissionSummaryViewModel is returned whatever modelClass is
         * asked for, so a request for another class fails with a ClassCastException where the
         * result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SubmissionSummaryViewModel(sspAct, sspActSubmission) as T
        }
    }

}
