/*
 * Shows in-the-area items in a RecyclerView list. Each row has a title and a description that a
 * more button toggles between a two-line, end-truncated form and the form set by the parameterless
 * setShortVersionOfTextParams call. The ListAdapter diffs submitted lists with InTheAreaItemDiff,
 * creates one binding per row, and passes each item to its view holder. The holder stores the item
 * so that click handlers installed once can report the current item through the optional Listener.
 * The holder also keeps its own expanded flag and resets it on every bind, because holders are
 * reused across positions.
 */
package com.calretra.in_the_area_ssp.page

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.demo.views.ext.isEllipsized
import com.calretra.demo.views.ext.setShortVersionOfTextParams
import com.calretra.in_the_area_ssp.databinding.ItemInTheAreaBinding

class InTheAreaPageAdapter : ListAdapter<InTheAreaItem, InTheAreaPageAdapter.InTheAreaItemViewHolder>(
    InTheAreaItemDiff
) {

    /**
     * Created from the first parent's context and reused for every later row.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Set by the owner; while it is null, row and pin taps are ignored.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InTheAreaItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ItemInTheAreaBinding.inflate(layoutInflater, parent, false)
        return InTheAreaItemViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: InTheAreaItemViewHolder, position: Int) {
        getItem(position)?.let{
            viewHolder.bind(it)
        }
    }

    inner class InTheAreaItemViewHolder(private val binding: ItemInTheAreaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Last bound item. The click listeners read it at click time, so they follow the holder as
         * it is rebound to other positions.
         */
        private var item: InTheAreaItem? = null
        /**
         * True after the more button has switched both texts to the parameterless call; bind puts
         * it back to false.
         */
        private var isTextEllipsizedFullyVisible: Boolean = false

        init {
            binding.btnLocation.setOnClickListener {
                item?.let {
                    listener?.onPinClicked(it)
                }
            }
            binding.root.setOnClickListener {
                item?.let {
                    listener?.onItemClicked(it)
                }
            }
            // Toggles the state. When expanded, it restores the 2-line END truncation and the
            // read-more label; otherwise it uses the parameterless call and shows the read-less
            // label.
            binding.btnMore.setOnClickListener {
                if (isTextEllipsizedFullyVisible) {
                    binding.btnMore.text = binding.root.resources.getString(R.string.item_read_more)
                    isTextEllipsizedFullyVisible = false
                    binding.title.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                    binding.description.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                } else {
                    binding.btnMore.text = binding.root.resources.getString(R.string.item_read_less)
                    isTextEllipsizedFullyVisible = true
                    binding.title.setShortVersionOfTextParams()
                    binding.description.setShortVersionOfTextParams()
                }
            }
            // Before each draw, reveals the more button if the title is ellipsized. It never hides
            // the button, so bind sets it GONE first and this listener re-reveals it for the new
            // text. Returning true lets the draw go ahead.
            binding.title.viewTreeObserver?.addOnPreDrawListener {
                if (binding.title.isEllipsized()) {
                    binding.btnMore.visibility = View.VISIBLE
                }
                true
            }
            // Same check for the description; either text being ellipsized is enough to show the
            // button.
            binding.description.viewTreeObserver?.addOnPreDrawListener {
                if (binding.description.isEllipsized()) {
                    binding.btnMore.visibility = View.VISIBLE
                }
                true
            }
        }

        fun bind(item: InTheAreaItem?) {
            item?.let {
                this@InTheAreaItemViewHolder.item = item
                // A reused holder may still be expanded from an earlier item, so it is collapsed
                // before the new text is set.
                if (isTextEllipsizedFullyVisible) {
                    binding.btnMore.text = binding.root.resources.getString(R.string.item_read_more)
                    isTextEllipsizedFullyVisible = false
                    binding.title.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                    binding.description.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                }
                binding.btnMore.visibility = View.GONE
                binding.inTheAreaItem = item
            }
        }
    }

    /**
     * Implemented by the owner to react to a row tap or a pin-button tap on a bound item.
     */
    interface Listener {
        fun onItemClicked(inTheAreaItem: InTheAreaItem)
        fun onPinClicked(inTheAreaItem: InTheAreaItem)
    }
}
