/*
 * Shows each area item as a card, diffs list updates with InTheAreaItemDiff and reports pin and
 * card taps to an optional listener. Each view holder keeps its bound item and a flag for whether
 * the title and description are expanded. Bind resets the card to two collapsed lines with the
 * toggle hidden. Pre-draw listeners reveal the toggle once either text is cut short. The toggle
 * then switches both texts between two lines and full length.
 */
package com.calretra.demo.content.inthearea.page

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.base.databinding.ItemInTheAreaBinding
import com.calretra.demo.views.ext.isEllipsized
import com.calretra.demo.views.ext.setShortVersionOfTextParams

class InTheAreaPageAdapter :
    ListAdapter<InTheAreaItem, InTheAreaPageAdapter.InTheAreaItemViewHolder>(InTheAreaItemDiff) {

    /**
     * Created from the first parent's context on the first onCreateViewHolder call and reused for
     * every later inflate.
     */
    private lateinit var layoutInflater: LayoutInflater

    /**
     * Read when a tap happens, not at bind time, so setting or replacing it also affects holders
     * already on screen; while it is null, taps do nothing.
     */
    var listener: Listener? = null

    interface Listener {
        fun onPinClicked(inTheAreaItem: InTheAreaItem)
        fun onItemClicked(inTheAreaItem: InTheAreaItem)
    }

    override fun onBindViewHolder(viewHolder: InTheAreaItemViewHolder, position: Int) {
        getItem(position)?.let { viewHolder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InTheAreaItemViewHolder {

        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding: ItemInTheAreaBinding = ItemInTheAreaBinding.inflate(layoutInflater, parent, false)

        return InTheAreaItemViewHolder(binding)
    }

    inner class InTheAreaItemViewHolder
    (private val binding: ItemInTheAreaBinding) : RecyclerView.ViewHolder(binding.root) {

        // Set by bind and read by the click listeners, so taps that come before the first bind are
        // ignored.
        private var item: InTheAreaItem? = null
        // True while title and description show in full; btnMore sets it and bind clears it.
        private var isTextEllipsizedFullyVisible = false

        fun bind(item: InTheAreaItem?) {

            if (item == null) {
                return
            }

            this.item = item

            binding.inTheAreaItem = item

            // Holders are recycled, so this reset is needed: without it, a card rebound after an
            // expanded one would open expanded and keep the old toggle showing.
            isTextEllipsizedFullyVisible = false
            binding.btnMore.visibility = View.GONE
            binding.btnMore.setIconResource(R.drawable.ic_arrow_down)
            binding.btnMore.text = binding.root.resources.getString(R.string.more)
            binding.title.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
            binding.description.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
        }

        // Listeners are attached once per holder rather than once per bind, and they reach the
        // current item through the item field.
        init {
            binding.apply {
                pin.setOnClickListener {
                    item?.let { item ->
                        listener?.onPinClicked(item)
                    }
                }
                root.setOnClickListener {
                    item?.let { item ->
                        listener?.onItemClicked(item)
                    }
                }
                // Flips both texts together between collapsed (two lines, end ellipsis, down
                // arrow, more label) and expanded (setShortVersionOfTextParams defaults, up arrow,
                // close label).
                btnMore.setOnClickListener {
                    if (isTextEllipsizedFullyVisible) {
                        btnMore.setIconResource(R.drawable.ic_arrow_down)
                        btnMore.text = root.resources.getString(R.string.more)
                        isTextEllipsizedFullyVisible = false

                        title.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                        description.setShortVersionOfTextParams(2, TextUtils.TruncateAt.END)
                    } else {
                        btnMore.setIconResource(R.drawable.ic_arrow_up)
                        btnMore.text = root.resources.getString(R.string.close)
                        isTextEllipsizedFullyVisible = true

                        title.setShortVersionOfTextParams()
                        description.setShortVersionOfTextParams()
                    }
                }

                // Runs before every draw and can only make btnMore visible, never hide it, so the
                // button stays until the next bind once either text has been ellipsized. Returning true lets the draw
                // go ahead.
                title.viewTreeObserver.addOnPreDrawListener {
                    if (title.isEllipsized()) {
                        btnMore.visibility = View.VISIBLE
                    }
                    true
                }

                description.viewTreeObserver.addOnPreDrawListener {
                    if (description.isEllipsized()) {
                        btnMore.visibility = View.VISIBLE
                    }
                    true
                }
            }
        }

    }
}
