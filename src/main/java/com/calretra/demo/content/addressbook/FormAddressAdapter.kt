/*
 * Renders a list of FormItem values as form rows in a RecyclerView, choosing one of five holder
 * classes from each item's concrete type. getItemViewType maps an item to a private type constant,
 * and onCreateViewHolder inflates the matching binding for that constant. onBindViewHolder then
 * passes the item to that holder's bind. Every holder gets the private internalListener, which
 * forwards spinner selections and clicks to the public listener and logs them, so listener can be
 * set or swapped after holders exist. Edit-text holders also track whether they are attached to
 * the window, so a focused field can take focus back after scrolling into view again.
 */
package com.calretra.demo.content.addressbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calretra.base.R
import com.calretra.base.databinding.ItemFormButtonBinding
import com.calretra.base.databinding.ItemFormClickableRightTextBinding
import com.calretra.base.databinding.ItemFormEdittextBinding
import com.calretra.base.databinding.ItemFormPhoneNumberBinding
import com.calretra.base.databinding.ItemFormSpinnerBinding
import com.calretra.demo.content.addressbook.FormItem.AddressSpinnerItem
import com.calretra.demo.content.addressbook.FormItem.ButtonItem
import com.calretra.demo.content.addressbook.FormItem.ClickableRightTextItem
import com.calretra.demo.content.addressbook.FormItem.CountrySpinnerItem
import com.calretra.demo.content.addressbook.FormItem.EditTextItem
import com.calretra.demo.content.addressbook.FormItem.PhoneNumberItem
import com.calretra.demo.content.addressbook.FormItem.SpinnerItem
import com.calretra.demo.content.addressbook.FormItem.StateSpinnerItem
import com.calretra.demo.utilities.CountryPickerUtil

import timber.log.Timber

/**
 * The lifecycleOwner given here becomes the owner of every binding and of every observer the
 * holders register, so those observers stay active as long as it does.
 */
class FormAddressAdapter(
        private val lifecycleOwner: LifecycleOwner
) : ListAdapter<FormItem, FormAddressAdapter.ViewHolder>(FormItemDiff) {

    /**
     * Created from the first parent's context and reused for every later inflation; the !! uses
     * below rely on this assignment running first in onCreateViewHolder.
     */
    private var layoutInflater: LayoutInflater? = null

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            ITEM_TYPE_EDIT_TEXT -> EditTextViewHolder(
                    internalListener,
                    ItemFormEdittextBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            // The three spinner types share one holder class and layout but keep distinct view
            // types, so RecyclerView pools each kind separately and recycles a holder only for the
            // same kind.
            ITEM_TYPE_COUNTRY_SPINNER -> SpinnerViewHolder(
                    internalListener,
                    ItemFormSpinnerBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            ITEM_TYPE_STATE_SPINNER -> SpinnerViewHolder(
                    internalListener,
                    ItemFormSpinnerBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            ITEM_TYPE_ADDRESS_SPINNER -> SpinnerViewHolder(
                    internalListener,
                    ItemFormSpinnerBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            ITEM_TYPE_BUTTON -> ButtonViewHolder(
                    internalListener,
                    ItemFormButtonBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            ITEM_TYPE_CLICKABLE_RIGHT_TEXT -> ClickableRightTextViewHolder(
                    internalListener,
                    ItemFormClickableRightTextBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            ITEM_TYPE_PHONE_NUMBER -> PhoneNumberViewHolder(
                    internalListener,
                    ItemFormPhoneNumberBinding.inflate(layoutInflater!!, parent, false),
                    lifecycleOwner
            )
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position), position)
    }

    /**
     * Attachment matters only to EditTextViewHolder, whose setter records focus on detach and
     * restores it on attach.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is EditTextViewHolder) {
            holder.isAttachedToWindow = true
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EditTextViewHolder) {
            holder.isAttachedToWindow = false
        }
    }

    /**
     * Widened to public so code holding the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): FormItem {
        return super.getItem(position)
    }

    /**
     * The when must cover every FormItem subtype; any SpinnerItem that is not a country, state or
     * address spinner throws, because that check comes after those three and it has no view type
     * of its own.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is EditTextItem -> ITEM_TYPE_EDIT_TEXT
            is CountrySpinnerItem -> ITEM_TYPE_COUNTRY_SPINNER
            is StateSpinnerItem -> ITEM_TYPE_STATE_SPINNER
            is AddressSpinnerItem -> ITEM_TYPE_ADDRESS_SPINNER
            is SpinnerItem<*> -> throw IllegalArgumentException("item: ${getItem(position)}")
            is ButtonItem -> ITEM_TYPE_BUTTON
            is ClickableRightTextItem -> ITEM_TYPE_CLICKABLE_RIGHT_TEXT
            is PhoneNumberItem -> ITEM_TYPE_PHONE_NUMBER
        }
    }

    /**
     * Base for all row holders: it makes lifecycleOwner the binding's owner so the layout's
     * observable expressions update while that owner is active, and it gives subclasses the row's
     * context.
     */
    abstract class ViewHolder(
            viewDataBinding: ViewDataBinding,
            val lifecycleOwner: LifecycleOwner
    ) : RecyclerView.ViewHolder(viewDataBinding.root) {

        protected val context: Context = itemView.context

        init {
            viewDataBinding.lifecycleOwner = lifecycleOwner
        }

        open fun bind(item: FormItem, position: Int) {
            Timber.d("${identity()} bind: $item, position: $position")
        }

        /**
         * Hex identity hash, used in log lines to tell holder instances apart as recycled holders
         * show different items.
         */
        fun identity(): String {
            return Integer.toHexString(System.identityHashCode(this))
        }
    }

    class EditTextViewHolder(
            private val listener: Listener,
            private val binding: ItemFormEdittextBinding,
            lifecycleOwner: LifecycleOwner
    ) : ViewHolder(binding, lifecycleOwner) {

        /**
         * Set on detach if the field had focus and read on the next attach. Example: the user is
         * typing, scrolls the row off screen (detach stores true), then scrolls back (attach
         * requests focus unless another view under the parent already has it).
         */
        var restoreFocus = false
        var isAttachedToWindow = false
            set(value) {
                if (value) {
                    if (restoreFocus) {
                        // Focus is taken back only when nothing under the parent holds it, so a
                        // field the user moved to in the meantime keeps focus.
                        if ((itemView.parent as? View)?.findFocus() == null) {
                            binding.textInputLayout.editText?.requestFocus()
                        }
                    }
                } else {
                    // Focus is read before the view leaves the window; a missing edit text counts
                    // as not focused.
                    restoreFocus = binding.textInputLayout.editText?.isFocused ?: false
                }
                field = value
            }

        override fun bind(item: FormItem, position: Int) {
            super.bind(item, position)
            if (item is EditTextItem) {
                // A recycled holder stops following the error of the item it showed before.
                binding.item?.error?.removeObservers(lifecycleOwner)
                binding.item = item

                // Each change to the item's error text is shown on the input layout until the next
                // bind removes this observer.
                item.error.observe(lifecycleOwner) { error ->
                    Timber.d("${identity()} observe $error")
                    binding.textInputLayout.error = error
                }

                with(binding.textInputLayout) {
                    // Only the value "actionDone" selects the send action; any other value,
                    // including null, makes the keyboard offer next.
                    editText?.imeOptions = if (item.imeOptions == "actionDone") {
                        EditorInfo.IME_ACTION_SEND
                    } else {
                        EditorInfo.IME_ACTION_NEXT
                    }

                    // Pressing send reports a click on a new ButtonItem built from empty strings,
                    // with view id 0, and consumes the event; other actions return false so the
                    // default handling still runs.
                    editText?.setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            listener.onItemClicked(ButtonItem("", ""), 0)
                            true
                        } else {
                            false
                        }
                    }
                }

                // The new item is applied to the layout right away rather than on the next frame,
                // so a recycled row does not briefly show the old item's values.
                binding.executePendingBindings()
            }
        }

        override fun toString(): String {
            return "editTextVH"
        }

    }

    class PhoneNumberViewHolder(
            private val listener: Listener,
            private val binding: ItemFormPhoneNumberBinding,
            lifecycleOwner: LifecycleOwner
    ) : ViewHolder(binding, lifecycleOwner) {

        override fun bind(item: FormItem, position: Int) {
            super.bind(item, position)
            if (item is PhoneNumberItem) {
                // A recycled holder stops writing into, and following, the item it showed before.
                binding.item?.error?.removeObservers(lifecycleOwner)
                // The picker outlives items, so its number observers for this owner are cleared
                // before one is added for the new item.
                binding.countryCodePicker.getFullNumberWithPlusMutable().removeObservers(lifecycleOwner)
                binding.item = item

                with(binding.countryCodePicker) {
                    setTextSize(context.resources.getDimensionPixelSize(R.dimen.personal_details_field_size))
                    setTextColor(ContextCompat.getColor(context, R.color.font_main))
                    enableHint(false)
                }

                CountryPickerUtil.prepareCountryPickerAndPhoneInput(binding.countryCodePicker, binding.itemFormInputMobile as TextView)

                // The item's stored value must be a String; the cast throws on null or any other
                // type. The number is pushed into the picker before the observer below is added,
                // and each later change is written back into item.value.
                binding.countryCodePicker.setFullNumber(item.value.value as String)
                binding.countryCodePicker.getFullNumberWithPlusMutable().observe(lifecycleOwner) { phone ->
                    Timber.d("${identity()} observe $phone")
                    item.value.value = phone
                }

                item.error.observe(lifecycleOwner) { error ->
                    Timber.d("${identity()} observe $error")
                    binding.textInputLayout.error = error
                }

                binding.executePendingBindings()
            }
        }

        override fun toString(): String {
            return "phoneVH"
        }

    }

    class ButtonViewHolder(
            private val listener: Listener,
            private val binding: ItemFormButtonBinding,
            lifecycleOwner: LifecycleOwner
    ) : ViewHolder(binding, lifecycleOwner), View.OnClickListener {

        /**
         * Kept at bind time so a click reports the item this row shows now; clicks that come
         * before the first bind are dropped.
         */
        private var buttonItem: ButtonItem? = null

        init {
            binding.button.setOnClickListener(this)
        }

        /**
         * The clicked view's id is passed along so the listener can tell views apart.
         */
        override fun onClick(v: View?) {
            val item = buttonItem
            if (item != null && v != null) {
                listener.onItemClicked(item, v.id)
            }
        }

        override fun bind(item: FormItem, position: Int) {
            if (item is ButtonItem) {
                buttonItem = item
                binding.item = item
                binding.executePendingBindings()
            }
        }

        override fun toString(): String {
            return "buttonVH"
        }
    }

    class ClickableRightTextViewHolder(
        private val listener: Listener,
        private val binding: ItemFormClickableRightTextBinding,
        lifecycleOwner: LifecycleOwner
    ) : ViewHolder(binding, lifecycleOwner), View.OnClickListener {

        /**
         * Same pattern as ButtonViewHolder: the last bound item is kept so clicks on textItem
         * report it, and clicks that come before any bind are ignored.
         */
        private var clickableRightTextItem: ClickableRightTextItem? = null

        init {
            binding.textItem.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val item = clickableRightTextItem
            if (item != null && v != null) {
                listener.onItemClicked(item, v.id)
            }
        }

        override fun bind(item: FormItem, position: Int) {
            if (item is ClickableRightTextItem) {
                clickableRightTextItem = item
                binding.item = item
                binding.executePendingBindings()
            }
        }

        override fun toString(): String {
            return "clickableRightTVH"
        }
    }

    class SpinnerViewHolder(
            private val listener: Listener,
            private val binding: ItemFormSpinnerBinding,
            lifecycleOwner: LifecycleOwner
    ) : ViewHolder(binding, lifecycleOwner), AdapterView.OnItemSelectedListener {

        /**
         * Assigned first in bind, so selection callbacks fired while the adapter is refilled or
         * the selection is set already report the new item; while it is null, callbacks are
         * ignored.
         */
        private var spinnerItem: SpinnerItem<*>? = null

        init {
            binding.dropdown.onItemSelectedListener = this
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            val item = spinnerItem
            if (item != null) {
                listener.onNothingSelected(item)
            }
        }

        override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
        ) {
            val item = spinnerItem
            // The listener gets the adapter's value at that position, not just the index; a null
            // parent or null value skips the callback.
            val selectedItem = parent?.getItemAtPosition(position)
            if (item != null && selectedItem != null) {
                listener.onItemSelected(item, selectedItem, position)
            }
        }

        override fun bind(item: FormItem, position: Int) {
            if (item is SpinnerItem<*>) {
                bind(item)
            }
        }

        /**
         * Generic so the dropdown adapter keeps the element type of the item's list.
         */
        private fun <T> bind(item: SpinnerItem<T>) {
            spinnerItem = item
            val spinnerAdapter = binding.dropdown.adapter
            // A recycled holder reuses its dropdown adapter and replaces its contents; the
            // unchecked cast works here because the adapter is cleared and refilled with this
            // item's elements right away.
            if (spinnerAdapter is DefaultSpinnerAdapter<*>) {
                @Suppress("UNCHECKED_CAST")
                spinnerAdapter as DefaultSpinnerAdapter<T>
                spinnerAdapter.clear()
                spinnerAdapter.addAll(item.list)
            } else {
                val adapter = DefaultSpinnerAdapter<T>(binding.root.context)
                adapter.addAll(item.list)
                binding.dropdown.adapter = adapter
            }

            // setSelection runs only when the shown position differs: selection 2 with the
            // dropdown at 0 sets 2, while a match leaves the spinner untouched.
            if (binding.dropdown.selectedItemPosition != item.selection) {
                binding.dropdown.setSelection(item.selection)
            }
        }

        override fun toString(): String {
            return "spinnerVH"
        }
    }

    interface Listener {
        fun onItemSelected(spinnerItem: SpinnerItem<*>, item: Any, position: Int)
        fun onNothingSelected(spinnerItem: SpinnerItem<*>)
        fun onItemClicked(item: FormItem, viewId: Int)
    }

    /**
     * Holders are built with this object rather than listener, so each event reaches whichever
     * listener is current when it happens; events are dropped while listener is null but logged
     * either way.
     */
    private val internalListener = object : Listener {
        override fun onItemSelected(spinnerItem: SpinnerItem<*>, item: Any, position: Int) {
            listener?.onItemSelected(spinnerItem, item, position)
            Timber.d("onItemSelected: $spinnerItem, position: $position, item: $item")
        }

        override fun onNothingSelected(spinnerItem: SpinnerItem<*>) {
            listener?.onNothingSelected(spinnerItem)
            Timber.d("onNothingSelected: $spinnerItem")
        }

        override fun onItemClicked(item: FormItem, viewId: Int) {
            listener?.onItemClicked(item, viewId)
            Timber.d("onItemClicked: $item, viewId: $viewId")
        }
    }

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; any other value there
     * throws IllegalStateException.
     */
    companion object {
        private const val ITEM_TYPE_EDIT_TEXT = 1
        private const val ITEM_TYPE_COUNTRY_SPINNER = 2
        private const val ITEM_TYPE_STATE_SPINNER = 3
        private const val ITEM_TYPE_ADDRESS_SPINNER = 4
        private const val ITEM_TYPE_BUTTON = 5
        private const val ITEM_TYPE_CLICKABLE_RIGHT_TEXT = 6
        private const val ITEM_TYPE_PHONE_NUMBER = 7
    }
}
