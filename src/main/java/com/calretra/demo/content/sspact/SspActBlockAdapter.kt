/*
 * Renders the blocks of a page-building-block act as a RecyclerView list, one row per
 * BlockWrapper. getItemViewType maps each block's type to one of the layout IDs declared below.
 * onCreateViewHolder inflates the matching binding and holder for that ID, and onBindViewHolder
 * hands the wrapper to the holder's bind. Holders for date, select, text input and link blocks
 * receive one of four adapter-owned listener objects, each of which forwards to eventListener, so
 * eventListener must be assigned before any of those rows report an event.
 */
package com.calretra.demo.content.sspact

import com.calretra.base.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.databinding.ItemSspBlockCouponBinding
import com.calretra.base.databinding.ItemSspBlockDateFieldBinding
import com.calretra.base.databinding.ItemSspBlockDividerBinding
import com.calretra.base.databinding.ItemSspBlockEmptyBinding
import com.calretra.base.databinding.ItemSspBlockHeaderBinding
import com.calretra.base.databinding.ItemSspBlockHeaderWebviewBinding
import com.calretra.base.databinding.ItemSspBlockImageBinding
import com.calretra.base.databinding.ItemSspBlockLinkBinding
import com.calretra.base.databinding.ItemSspBlockParagraphBinding
import com.calretra.base.databinding.ItemSspBlockParagraphWebviewBinding
import com.calretra.base.databinding.ItemSspBlockSelectBinding
import com.calretra.base.databinding.ItemSspBlockTextInputBinding
import com.calretra.base.databinding.ItemSspBlockVideoBinding
import com.calretra.common.extensions.hasContent
import com.calretra.demo.content.sspact.component.PageBuildingBlockLinkItem
import com.calretra.sdk.ssp.model.Link
import com.calretra.sdk.ssp.model.form.SelectionOption
import com.calretra.sdk.ssp.model.form.Type

/**
 * Each view type is the layout resource ID of its row, so the values are distinct and also name
 * the layout the holder's binding inflates. getItemViewType returns only these values, and
 * onCreateViewHolder needs a branch for every one of them.
 */
internal val VIEW_TYPE_HEADER = R.layout.item_ssp_block_header

internal val VIEW_TYPE_HEADER_WEBVIEW = R.layout.item_ssp_block_header_webview

internal val VIEW_TYPE_PARAGRAPH = R.layout.item_ssp_block_paragraph

internal val VIEW_TYPE_PARAGRAPH_WEBVIEW = R.layout.item_ssp_block_paragraph_webview

internal val VIEW_TYPE_DIVIDER = R.layout.item_ssp_block_divider

internal val VIEW_TYPE_IMAGE = R.layout.item_ssp_block_image

internal val VIEW_TYPE_VIDEO = R.layout.item_ssp_block_video

internal val VIEW_TYPE_DATE_FIELD = R.layout.item_ssp_block_date_field

internal val VIEW_TYPE_SELECT = R.layout.item_ssp_block_select

internal val VIEW_TYPE_TEXT_INPUT = R.layout.item_ssp_block_text_input

internal val VIEW_TYPE_COUPON = R.layout.item_ssp_block_coupon

/**
 * Used for blocks of Type.UNKNOWN, whose holder binds nothing.
 */
internal val VIEW_TYPE_EMPTY = R.layout.item_ssp_block_empty

internal val VIEW_TYPE_LINK = R.layout.item_ssp_block_link

class SspActBlockAdapter :
    ListAdapter<BlockWrapper, SspActBlockAdapter.ViewHolder>(BlockWrapperItemDiff) {

    /**
     * Created from the parent passed to the first onCreateViewHolder call and reused for every
     * later holder, so all rows inflate with that first parent's context.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Receives every user event from the rows. Reading it before it is assigned throws
     * UninitializedPropertyAccessException, so it must be set before a date, select, text input or
     * link row fires.
     */
    lateinit var eventListener: SspActBlockEventListener

    /**
     * Common holder type, so onBindViewHolder can call bind without knowing the row kind; context
     * is the row view's context, kept for subclasses.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val context = itemView.context

        /**
         * position is passed along with the item, but none of the holders in this adapter read it.
         */
        abstract fun bind(item: BlockWrapper, position: Int)
    }

    class HeaderViewHolder(
        private val binding: ItemSspBlockHeaderBinding,
    ) : ViewHolder(binding.root) {
        /**
         * Sets the wrapper as the binding's blockWrapper variable; what the row shows is left to
         * the layout.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    /**
     * Chosen instead of HeaderViewHolder when hasContent() is true for the block; it binds the
     * same way.
     */
    class HeaderWebViewViewHolder(
        private val binding: ItemSspBlockHeaderWebviewBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }


    class LinkViewHolder(
        private val binding: ItemSspBlockLinkBinding,
        val linkClickListener: SspBlockLinkClickListener
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            // A LINK block must carry a link, because a null one makes this assertion throw during
            // bind.
            val link = item.pageBuildingBlock.link!!
            // setContent replaces the Compose content on every bind, so a recycled row shows only
            // the current link. The click lambda captures this bind's link rather than the one
            // from the holder's first bind.
            binding.composeView.setContent {
                PageBuildingBlockLinkItem(label = link.title, onClick = {
                    linkClickListener.onLinkClicked(
                        link
                    )
                }, img = link.thumbnail, subtitle = link.subtitle)
            }
        }
    }

    class ParagraphViewHolder(
        private val binding: ItemSspBlockParagraphBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    class ParagraphWebViewViewHolder(
        private val binding: ItemSspBlockParagraphWebviewBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    class DividerViewHolder(
        private val binding: ItemSspBlockDividerBinding,
    ) : ViewHolder(binding.root) {
        /**
         * bind ignores the item; the row is just the inflated layout.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            //NO OP
        }
    }

    class ImageViewHolder(
        private val binding: ItemSspBlockImageBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    class VideoViewHolder(
        private val binding: ItemSspBlockVideoBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    class DateFieldViewHolder(
        private val binding: ItemSspBlockDateFieldBinding,
        private val listener: SspBlockDateFieldListener
    ) : ViewHolder(binding.root) {
        /**
         * Besides the wrapper, the binding gets the adapter's date listener, whose
         * onDateBlockClick forwards the wrapper to eventListener.onDateBlockSelected.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
            binding.listener = listener

        }
    }

    class SelectViewHolder(
        private val binding: ItemSspBlockSelectBinding,
        private val listener: SspBlockSelectClickListener
    ) : ViewHolder(binding.root) {
        /**
         * The binding gets the adapter's select listener, which passes the wrapper and the chosen
         * SelectionOption to eventListener.onSelectBlockOptionSelected.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
            binding.listener = listener
        }
    }


    class TextFieldViewHolder(
        private val binding: ItemSspBlockTextInputBinding,
        private val listener: SspBlockTextInputListner
    ) : ViewHolder(binding.root) {
        /**
         * The binding gets the adapter's text input listener, which passes the wrapper and the new
         * text to eventListener.onTextInputBlockChange.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
            binding.listener = listener
        }
    }

    class CouponViewHolder(
        private val binding: ItemSspBlockCouponBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: BlockWrapper, position: Int) {
            binding.blockWrapper = item
        }
    }

    class EmptyViewHolder(
        private val binding: ItemSspBlockEmptyBinding,
    ) : ViewHolder(binding.root) {
        /**
         * Rows for Type.UNKNOWN blocks; bind leaves the layout as inflated.
         */
        override fun bind(item: BlockWrapper, position: Int) {
            //NO OP
        }
    }

    /**
     * These four objects adapt the holders' narrow interfaces to eventListener, and each only
     * forwards its arguments. eventListener is read when a callback fires, not when a holder is
     * created, so assigning it after holders exist still reaches them all.
     */
    private val blockSelectListener = object : SspBlockSelectClickListener {
        override fun onOptionSelected(blockWrapper: BlockWrapper, option: SelectionOption) {
            eventListener.onSelectBlockOptionSelected(blockWrapper, option)
        }

    }

    private val blockDateListener = object : SspBlockDateFieldListener {
        override fun onDateBlockClick(blockWrapper: BlockWrapper) {
            eventListener.onDateBlockSelected(blockWrapper)
        }
    }

    private val blockTextInputListener = object : SspBlockTextInputListner {
        override fun onTextInputChanged(blockWrapper: BlockWrapper, text: String) {
            eventListener.onTextInputBlockChange(blockWrapper, text)
        }
    }

    private val blockLinkClickListener = object : SspBlockLinkClickListener {
        override fun onLinkClicked(link: Link) {
            eventListener.onLinkClicked(link)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = layoutInflater ?: LayoutInflater.from(parent.context).also {
            layoutInflater = it
        }

        // Every branch inflates with attachToRoot false, leaving RecyclerView to attach the row
        // itself. The date, select, text input and link branches also pass their forwarding
        // listener. A viewType not listed here throws IllegalArgumentException.
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                ItemSspBlockHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_HEADER_WEBVIEW -> HeaderWebViewViewHolder(
                ItemSspBlockHeaderWebviewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_PARAGRAPH -> ParagraphViewHolder(
                ItemSspBlockParagraphBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_PARAGRAPH_WEBVIEW -> ParagraphWebViewViewHolder(
                ItemSspBlockParagraphWebviewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_DIVIDER -> DividerViewHolder(
                ItemSspBlockDividerBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_IMAGE -> ImageViewHolder(ItemSspBlockImageBinding.inflate(inflater, parent, false))

            VIEW_TYPE_VIDEO -> VideoViewHolder(ItemSspBlockVideoBinding.inflate(inflater, parent, false))
            VIEW_TYPE_DATE_FIELD -> DateFieldViewHolder(
                ItemSspBlockDateFieldBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                blockDateListener
            )
            VIEW_TYPE_SELECT -> SelectViewHolder(
                ItemSspBlockSelectBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                blockSelectListener
            )

            VIEW_TYPE_TEXT_INPUT -> TextFieldViewHolder(
                ItemSspBlockTextInputBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                blockTextInputListener
            )

            VIEW_TYPE_COUPON -> CouponViewHolder(
                ItemSspBlockCouponBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_EMPTY -> EmptyViewHolder(
                ItemSspBlockEmptyBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_LINK -> LinkViewHolder(
                ItemSspBlockLinkBinding.inflate(
                    inflater,
                    parent,
                    false
                ), blockLinkClickListener
            )

            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }
    }

    /**
     * Takes the wrapper from the list last submitted to the ListAdapter and lets the holder bind
     * it.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item, position)
    }

    /**
     * Example: a PARAGRAPH block for which hasContent() returns true yields
     * VIEW_TYPE_PARAGRAPH_WEBVIEW and is inflated as ParagraphWebViewViewHolder. The same block
     * with hasContent() false gets the plain paragraph row.
     */
    override fun getItemViewType(position: Int): Int {
        val pageBuildingBlock = getItem(position).pageBuildingBlock
        // The when has no else branch, so it must cover every Type value. A new Type needs a
        // branch here, plus a view type and a holder in onCreateViewHolder.
        return when (pageBuildingBlock.type) {
            Type.HEADER -> if (pageBuildingBlock.hasContent()) VIEW_TYPE_HEADER_WEBVIEW else VIEW_TYPE_HEADER
            Type.PARAGRAPH -> if (pageBuildingBlock.hasContent()) VIEW_TYPE_PARAGRAPH_WEBVIEW else VIEW_TYPE_PARAGRAPH
            Type.DIVIDER -> VIEW_TYPE_DIVIDER
            Type.IMAGE -> VIEW_TYPE_IMAGE
            Type.VIDEO -> VIEW_TYPE_VIDEO
            Type.DATE_FIELD -> VIEW_TYPE_DATE_FIELD
            Type.SELECT -> VIEW_TYPE_SELECT
            Type.TEXT_FIELD -> VIEW_TYPE_TEXT_INPUT
            Type.COUPON -> VIEW_TYPE_COUPON
            // Unknown blocks still get an empty row rather than being dropped from the list.
            Type.UNKNOWN -> VIEW_TYPE_EMPTY
            // Link rows read the block's link with a non-null assertion, so a LINK block must have
            // one.
            Type.LINK -> VIEW_TYPE_LINK
        }
    }

    /**
     * Each interface below is the callback one holder type receives; the adapter implements them
     * with the forwarding objects above.
     */
    interface SspBlockDateFieldListener {
        fun onDateBlockClick(blockWrapper: BlockWrapper)
    }

    interface SspBlockSelectClickListener {
        fun onOptionSelected(blockWrapper: BlockWrapper, option: SelectionOption)
    }

    interface SspBlockTextInputListner {
        fun onTextInputChanged(blockWrapper: BlockWrapper, text: String)
    }

    interface SspBlockLinkClickListener {
        fun onLinkClicked(link: Link)
    }

}
