/*
 * Shows a list of user activity events (orders, act submissions and legacy act submissions) in a
 * RecyclerView, with a separate view holder and data-binding layout for each kind. The adapter's
 * getItemViewType maps each item's class to a view type, onCreateViewHolder turns that type into
 * the matching holder, and onBindViewHolder hands the item and its position to the holder's bind.
 * Each holder keeps the last item it bound so its click handler can pass that item to the shared
 * Listener. Rows alternate background colours by position.
 */
package com.calretra.demo.content.useractivity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.ItemUseractivityActsubmissionBinding
import com.calretra.base.databinding.ItemUseractivityActsubmissionLegacyBinding
import com.calretra.base.databinding.ItemUseractivityOrderBinding

class UserActivityEventsAdapter constructor(val listener: Listener) :
    ListAdapter<UserActivityItem, UserActivityEventsAdapter.HistoryViewHolder>(
        UserActivityItemDiff
    ) {

    interface Listener {
        fun onUserActivityOrderItemClick(item: UserActivityOrderItem)
        fun onUserActivityActSubmissionItemClick(item: UserActivityActSubmissionItem)
        fun onUserActivityActSubmissionLegacyItemClick(item: UserActivityActSubmissionLegacyItem)
    }

    /**
     * The hashCode of these constants is used as the view type; getItemViewType and
     * onCreateViewHolder both call it, so within one process the values they compare always match.
     */
    enum class HistoryType {
        ACT, ACT_LEGACY, ORDER
    }

    /**
     * Created from the first parent's context and then reused for every later holder.
     */
    lateinit var inflater: LayoutInflater

    /**
     * An out-of-range position or an item of any other class yields type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItemSafe(position)) {
            is UserActivityOrderItem -> HistoryType.ORDER.hashCode()
            is UserActivityActSubmissionItem -> HistoryType.ACT.hashCode()
            is UserActivityActSubmissionLegacyItem -> HistoryType.ACT_LEGACY.hashCode()
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
        // A type not produced from one of the three constants ends in IllegalArgumentException.
        return when (viewType) {
            HistoryType.ORDER.hashCode() -> {
                OrderViewHolder(ItemUseractivityOrderBinding.inflate(inflater, parent, false), listener)
            }
            HistoryType.ACT.hashCode() -> {
                ActSubmissionViewHolder(
                    ItemUseractivityActsubmissionBinding.inflate(inflater, parent, false),
                    listener
                )
            }
            HistoryType.ACT_LEGACY.hashCode() -> {
                ActSubmissionLegacyViewHolder(
                    ItemUseractivityActsubmissionLegacyBinding.inflate(inflater, parent, false),
                    listener
                )
            }
            else -> throw IllegalArgumentException("Not supported viewType: $viewType")
        }
    }

    /**
     * The position is passed on so the holder can pick the stripe colour.
     */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Returns null instead of calling getItem when the position falls outside 0 until itemCount.
     */
    private fun getItemSafe(position: Int): UserActivityItem? {
        return if (position >= 0 && position < itemCount) {
            getItem(position)
        } else {
            null
        }
    }

    /**
     * Subclasses set their own click handling and check the item's class in bind.
     */
    abstract class HistoryViewHolder(binding: ViewDataBinding, val listener: Listener) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: UserActivityItem, position: Int)
    }

    class OrderViewHolder(val binding: ItemUseractivityOrderBinding, listener: Listener) :
        HistoryViewHolder(binding, listener) {

        /**
         * Stays null until the first bind, so a click before then calls nothing.
         */
        var item: UserActivityOrderItem? = null

        init {
            // Set once per holder; it reads the item field at click time, so a recycled holder
            // reports whatever item it was last bound to.
            binding.root.setOnClickListener {
                item?.let { listener.onUserActivityOrderItemClick(it) }
            }
        }

        override fun bind(item: UserActivityItem, position: Int) {
            // An item of another class is ignored, and the previous model and item stay in place.
            if (item is UserActivityOrderItem) {
                this.item = item
                binding.setModel(item)
                // Odd positions get light_grey and even ones default_background, e.g. 0 → default,
                // 1 → grey, 2 → default; the argument is a colour resource id.
                binding.setBackgroundColor(if (position % 2 == 1) R.color.light_grey else R.color.default_background)
            }
        }
    }

    /**
     * Same pattern as OrderViewHolder for act submission items.
     */
    class ActSubmissionViewHolder constructor(
        val binding: ItemUseractivityActsubmissionBinding,
        listener: Listener
    ) : HistoryViewHolder(binding, listener) {

        var item: UserActivityActSubmissionItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let { listener.onUserActivityActSubmissionItemClick(it) }
            }
        }

        override fun bind(item: UserActivityItem, position: Int) {
            if (item is UserActivityActSubmissionItem) {
                this.item = item
                binding.setModel(item)
                binding.setBackgroundColor(if (position % 2 == 1) R.color.light_grey else R.color.default_background)
            }
        }
    }

    /**
     * Same pattern for legacy act submission items.
     */
    class ActSubmissionLegacyViewHolder(
        val binding: ItemUseractivityActsubmissionLegacyBinding,
        listener: Listener
    ) :
        HistoryViewHolder(binding, listener) {

        var item: UserActivityActSubmissionLegacyItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let { listener.onUserActivityActSubmissionLegacyItemClick(it) }
            }
        }

        override fun bind(item: UserActivityItem, position: Int) {
            if (item is UserActivityActSubmissionLegacyItem) {
                this.item = item
                binding.setModel(item)
                binding.setBackgroundColor(if (position % 2 == 1) R.color.light_grey else R.color.default_background)
            }
        }
    }
}
