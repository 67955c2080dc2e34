package com.calretra.demo.content.sspact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.calretra.base.R
import com.calretra.demo.content.base.BaseFragment
import com.calretra.sdk.ssp.model.PageBuildingBlock
import com.calretra.sdk.ssp.model.SspActAnswerDate
import com.calretra.sdk.ssp.model.SspActQuestionDate
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The leading space separates this midnight time from the date it follows.
 */
internal const val DATE_HH_MM_SUFFIX = " 00:00"

/**
 * Full-screen date picker for a date block of a page-building-block act. The block's date
 * conditions bound the choice: only days from today on when it asks for future days, and the
 * start and end limits when they are set. Done answers the block's date question with the
 * chosen day at midnight and reports it to the parent fragment.
 */
class DatePickerWithDateConditionsFragment : BaseFragment(), View.OnClickListener {

    /**
     * The parent fragment receives the answer and the close request.
     */
    interface DatePickerWithDateConditionsListener {
        fun onDateSelected(answer: SspActAnswerDate)
        fun onPickerClose()
    }

    private lateinit var pageBuildingBlock: PageBuildingBlock
    private lateinit var datePicker: DatePicker

    private val listener: DatePickerWithDateConditionsListener?
        get() = parentFragment as? DatePickerWithDateConditionsListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pageBuildingBlock = PageBuildingBlock.jsonToEntity(JSONObject(requireArguments().getString(ARG_BLOCK)!!))
        val rootView = inflater.inflate(R.layout.fragment_custom_date_picker, container, false)
        rootView.tag = TAG
        rootView.findViewById<View>(R.id.custom_date_picker_close)!!.setOnClickListener(this)
        rootView.findViewById<View>(R.id.custom_date_picker_done)!!.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.custom_date_picker_title)!!.text =
            pageBuildingBlock.sspActQuestion?.title ?: pageBuildingBlock.name
        datePicker = rootView.findViewById(R.id.product_option_custom_date_picker)!!
        applyDateConditions()
        return rootView
    }

    private fun applyDateConditions() {
        val conditions = pageBuildingBlock.data?.dateConditions ?: return
        var min = parseLimit(conditions.startDateLimit)
        if (conditions.onlyShowDaysInFuture()) {
            val today = Calendar.getInstance().timeInMillis
            if (min == null || min < today) min = today
        }
        min?.let { datePicker.minDate = it }
        parseLimit(conditions.endDateLimit)?.let { datePicker.maxDate = it }
    }

    private fun parseLimit(limit: String?): Long? {
        if (limit.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(LIMIT_FORMAT, Locale.US).parse(limit)?.time
        } catch (e: ParseException) {
            null
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.custom_date_picker_close -> listener?.onPickerClose()
            R.id.custom_date_picker_done -> {
                val question = pageBuildingBlock.sspActQuestion as? SspActQuestionDate
                if (question == null) {
                    listener?.onPickerClose()
                    return
                }
                val date = String.format(
                    Locale.US, "%04d-%02d-%02d", datePicker.year, datePicker.month + 1, datePicker.dayOfMonth
                )
                listener?.onDateSelected(question.answer(date + DATE_HH_MM_SUFFIX))
            }
        }
    }

    companion object {
        const val TAG = "DatePickerWithDateConditionsFragment"
        private const val ARG_BLOCK = "date.picker.block"
        private const val LIMIT_FORMAT = "yyyy-MM-dd"

        /**
         * The block travels as JSON in the arguments, so it survives the fragment's recreation.
         */
        @JvmStatic
        fun getInstance(pageBuildingBlock: PageBuildingBlock): DatePickerWithDateConditionsFragment {
            return DatePickerWithDateConditionsFragment().apply {
                arguments = Bundle().apply { putString(ARG_BLOCK, pageBuildingBlock.entityToJson().toString()) }
            }
        }
    }
}
