/*
 * Shows the questions of an act in a RecyclerView and picks each row's layout from the ordinal of
 * the item's type. Each holder binds one kind of item and ignores the others. Edits and taps look
 * up the current item by bindingAdapterPosition when they happen, because holders are reused for
 * other rows. They then write the answer into that item and call adapterListener. That field is
 * read on each event, so setAdapterListener also applies to rows already on screen. The hint
 * colour comes from hintColor and is red while a required answer is still empty.
 */
package com.calretra.demo.content.sspact

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.content.product.ProductOptionValuesAdapter
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.sspact.item.SspActCustomTextQuestionItem
import com.calretra.demo.content.sspact.item.SspActDateQuestionItem
import com.calretra.demo.content.sspact.item.SspActDropdownQuestionItem
import com.calretra.demo.content.sspact.item.SspActQuestionItem
import com.calretra.demo.utilities.ListViewUtils
import com.calretra.demo.utilities.getHumanReadableDateForSspActPresentation
import net.cachapa.expandablelayout.ExpandableLayout
import timber.log.Timber

/**
 * The questions of an act, one row each: free text, a date that opens a picker, or a dropdown of
 * values. Answers are written into the items and reported to the AdapterListener. A required
 * question without an answer shows its hint in red.
 */
class SspActQuestionsAdapter : ListAdapter<SspActQuestionItem, SspActQuestionsAdapter.ViewHolder>(QuestionItemDiff) {

    /**
     * This default only logs, so events raised before setAdapterListener is called go nowhere
     * else; replacing it needs no rebind, because holders read this field on each event.
     */
    private var adapterListener: AdapterListener = object : AdapterListener {
        override fun onClick(viewHolder: ViewHolder, item: SspActQuestionItem?) {
            Timber.d("onClick: $viewHolder, item: $item")
        }

        override fun onOptionValueSelected(item: SspActQuestionItem, position: Int) {
            Timber.d("onOptionValueSelected: $position, item: $item")
        }

        override fun afterTextChanged(item: SspActCustomTextQuestionItem, position: Int, s: Editable) {
            Timber.d("afterTextChanged: $position, item: $item")
        }
    }

    fun setAdapterListener(listener: AdapterListener) {
        adapterListener = listener
    }

    /**
     * onCreateViewHolder turns the ordinal back into ProductBaseOptionItem.Type, so the item types
     * must list TEXT, DATE and DROPDOWN in the same order as that enum.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when covers every enum value, so it needs no else branch; an ordinal outside the
        // enum throws ArrayIndexOutOfBoundsException.
        return when (ProductBaseOptionItem.Type.values()[viewType]) {
            ProductBaseOptionItem.Type.TEXT ->
                TextViewHolder(inflater.inflate(R.layout.item_product_option_custom_text, parent, false))
            ProductBaseOptionItem.Type.DATE ->
                DateViewHolder(inflater.inflate(R.layout.item_product_option_custom_date, parent, false))
            ProductBaseOptionItem.Type.DROPDOWN ->
                DropdownViewHolder(inflater.inflate(R.layout.item_product_option, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val context: Context = itemView.context

        abstract fun bind(item: SspActQuestionItem, position: Int)

        /**
         * true picks red_gradient_end and false picks dark_grey; callers pass true only for a
         * required question that has no answer yet.
         */
        protected fun hintColor(missing: Boolean): Int =
            ContextCompat.getColor(context, if (missing) R.color.red_gradient_end else R.color.dark_grey)
    }

    private inner class TextViewHolder(v: View) : ViewHolder(v) {
        private val customText: EditText = v.findViewById(R.id.product_option_custom_text)!!

        /**
         * There is one watcher for the holder's whole life, and it fetches the item by position on
         * each change instead of keeping the bound item, because the holder is rebound to other
         * positions.
         */
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val position = bindingAdapterPosition
                // NO_POSITION (-1) means the holder has no adapter position, so the edit is not
                // stored or reported.
                if (position < 0) return
                // An item of any other kind at that position is ignored.
                val item = getItem(position) as? SspActCustomTextQuestionItem ?: return
                // Writes into the item object held in the list, so the answer stays with its
                // question when the row scrolls away and is bound again.
                item.text = s.toString()
                customText.setHintTextColor(hintColor(item.isRequired && item.text.isEmpty()))
                adapterListener.afterTextChanged(item, position, s)
            }
        }

        /**
         * The watcher is added once here and not in bind, so rebinding never stacks a second
         * watcher on the field.
         */
        init {
            customText.addTextChangedListener(textWatcher)
            customText.imeOptions = EditorInfo.IME_ACTION_NEXT
            customText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        }

        override fun bind(item: SspActQuestionItem, position: Int) {
            if (item is SspActCustomTextQuestionItem) {
                // setText runs the watcher too; it stores and reports the text only when
                // bindingAdapterPosition is already set.
                customText.setText(item.text)
                customText.hint = item.title
                customText.setHintTextColor(hintColor(item.isRequired && item.text.isEmpty()))
            }
        }
    }

    private inner class DateViewHolder(v: View) : ViewHolder(v) {
        private val optionTitle: TextView = v.findViewById(R.id.product_option_title)!!

        init {
            // A tap passes this holder and the current item to the listener, which decides what
            // the tap opens.
            v.findViewById<View>(R.id.product_option_container)!!.setOnClickListener {
                val position = bindingAdapterPosition
                if (position >= 0) {
                    adapterListener.onClick(this, getItem(position))
                }
            }
        }

        override fun bind(item: SspActQuestionItem, position: Int) {
            if (item is SspActDateQuestionItem) {
                optionTitle.hint = item.title
                // For a title "Visit": a filled date gives "Visit: " plus the formatted date; a
                // required empty one gives "", so the hint "Visit" shows in red; an optional empty
                // one shows "Visit" as plain text.
                optionTitle.text = when {
                    item.isDateFilled -> item.title + ": " + getHumanReadableDateForSspActPresentation(item.selectedDate)
                    item.isRequired -> ""
                    else -> item.title
                }
                optionTitle.setHintTextColor(hintColor(item.isRequired && !item.isDateFilled))
            }
        }
    }

    private inner class DropdownViewHolder(v: View) : ViewHolder(v), ProductOptionValuesAdapter.OptionValueSelectedListener {
        private val optionTitle: TextView = v.findViewById(R.id.product_option_title)!!
        private val expandableLayout: ExpandableLayout = v.findViewById(R.id.product_option_expandable_layout)!!
        private val optionValueListView: ListView = v.findViewById(R.id.product_option_values_list)!!

        init {
            // Opens or shuts the value list, and does nothing while the holder has no position.
            v.findViewById<View>(R.id.product_option_container)!!.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    expandableLayout.toggle()
                }
            }
        }

        override fun bind(item: SspActQuestionItem, position: Int) {
            if (item is SspActDropdownQuestionItem) {
                optionTitle.hint = item.title
                // Every bind makes a new values adapter and gives it this holder as the selection
                // listener, together with the row position.
                optionValueListView.adapter = ProductOptionValuesAdapter(
                    expandableLayout, context, R.layout.item_product_option_value, item.availableValues, this, position
                )
                updateViewState(item)
                ListViewUtils.justifyListViewHeightBasedOnChildren(optionValueListView, TAG)
            }
        }

        /**
         * A required question with nothing selected gets empty text, so its title hint shows in
         * red; otherwise the text is the title, ": " and the selected text, for example "Size: M".
         */
        private fun updateViewState(item: SspActDropdownQuestionItem) {
            val missing = item.isRequired && item.selectedText().isEmpty()
            optionTitle.text = if (missing) "" else item.title + ": " + item.selectedText()
            optionTitle.setHintTextColor(hintColor(missing))
        }

        /**
         * parentOptionPosition is not read; the row comes from bindingAdapterPosition. A value
         * position past the end keeps the old selectedValue, but the title is still refreshed and
         * the listener is still told.
         */
        override fun onOptionValueSelected(parentOptionPosition: Int, position: Int) {
            val adapterPosition = bindingAdapterPosition
            if (adapterPosition >= 0 && position >= 0) {
                val item = getItem(adapterPosition) as? SspActDropdownQuestionItem ?: return
                if (position < item.availableValues.size) {
                    item.selectedValue = item.availableValues[position]
                }
                updateViewState(item)
                adapterListener.onOptionValueSelected(item, position)
            }
        }
    }

    /**
     * Callbacks the rows raise for date taps, dropdown selections and text edits.
     */
    interface AdapterListener {
        fun onClick(viewHolder: ViewHolder, item: SspActQuestionItem?)

        fun onOptionValueSelected(item: SspActQuestionItem, position: Int)

        fun afterTextChanged(item: SspActCustomTextQuestionItem, position: Int, s: Editable)
    }

    /**
     * Rows are the same question when their ids match.
     */
    private object QuestionItemDiff : DiffUtil.ItemCallback<SspActQuestionItem>() {
        /**
         * A matching questionId marks the same row; areContentsTheSame then relies on the item's
         * own equals.
         */
        override fun areItemsTheSame(oldItem: SspActQuestionItem, newItem: SspActQuestionItem) =
            oldItem.questionId == newItem.questionId

        override fun areContentsTheSame(oldItem: SspActQuestionItem, newItem: SspActQuestionItem) = oldItem == newItem
    }

    companion object {
        /**
         * Passed to ListViewUtils when the value list is sized.
         */
        private const val TAG = "SspActQuestionsAdapter"
    }
}
