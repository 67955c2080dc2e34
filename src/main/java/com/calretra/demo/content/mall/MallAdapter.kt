/*
 * Drives the paged mall list by mapping each MallItem to one of twelve row layouts, using the
 * layout resource ID itself as the view type. getItemViewType reads the item (a null placeholder
 * becomes the loader row). onCreateViewHolder inflates the matching binding and attaches click
 * handlers once per holder. Those handlers look up whatever item sits at the holder's position
 * when tapped and forward it to Listener. onBindViewHolder hands the item to the holder's own
 * bind, and the three product layouts share bindProductItem. The radio and near-me rows render
 * composable content held by the adapter, which is only shown if it was set before those rows
 * bind.
 */
package com.calretra.demo.content.mall

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calretra.base.R
import com.squareup.picasso.Picasso
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.databinding.ItemCategoryBinding
import com.calretra.base.databinding.ItemDisplayProductWithCartButtonsBinding
import com.calretra.base.databinding.ItemDisplayProductWithLabelBinding
import com.calretra.base.databinding.ItemMallActionButtonBinding
import com.calretra.base.databinding.ItemMallEmptyBinding
import com.calretra.base.databinding.ItemMallHeaderBinding
import com.calretra.base.databinding.ItemMallLoaderBinding
import com.calretra.base.databinding.ItemMallMessageBinding
import com.calretra.base.databinding.ItemMallNearMeBinding
import com.calretra.base.databinding.ItemMallProductBinding
import com.calretra.base.databinding.ItemMallRadioBinding
import com.calretra.base.databinding.ItemStoreBinding
import com.calretra.common.design.CalretraTheme
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.utilities.RoundedTransformation
import com.calretra.demo.utilities.ShadowTransformation
import com.calretra.demo.utilities.Utils

/**
 * Layout resource IDs are unique, so using them as view types keeps the types distinct.
 * MallAdapterSpanSizeLookup compares against these same values.
 */
val VIEW_TYPE_STORE: Int = R.layout.item_store
val VIEW_TYPE_PRODUCT: Int = R.layout.item_mall_product
val VIEW_TYPE_PRODUCT_WITH_LABEL: Int = R.layout.item_display_product_with_label
val VIEW_TYPE_PRODUCT_WITH_CART_BUTTONS: Int = R.layout.item_display_product_with_cart_buttons
val VIEW_TYPE_LOADING: Int = R.layout.item_mall_loader
val VIEW_TYPE_MESSAGE: Int = R.layout.item_mall_message
val VIEW_TYPE_CATEGORY: Int = R.layout.item_category
val VIEW_TYPE_ACTION_BUTTON: Int = R.layout.item_mall_action_button
val VIEW_TYPE_EMPTY: Int = R.layout.item_mall_empty
val VIEW_TYPE_HEADER: Int = R.layout.item_mall_header
val VIEW_TYPE_NEAR_ME: Int = R.layout.item_mall_near_me
val VIEW_TYPE_RADIO: Int = R.layout.item_mall_radio

/**
 * Fills the shared product views (name, price, optional original price, image), so all three
 * product holders render a ProductItem the same way.
 */
fun MallItem.ProductItem.bindProductItem(
    context: Context,
    productName: TextView,
    productPrice: TextView,
    originalProductPrice: TextView,
    productBanner: ImageView,
    itemHeight: Int
) {

    productName.text = name
    // PRICE hides the original price. PRICE_WITH_ORIGINAL_PRICE shows both prices through format
    // strings. Any other price type leaves both price views as a previous bind left them.
    when (priceType) {
        ProductItemPriceType.PRICE -> {
            originalProductPrice.visibility = View.GONE
            productPrice.text = price
        }

        ProductItemPriceType.PRICE_WITH_ORIGINAL_PRICE -> {
            originalProductPrice.visibility = View.VISIBLE
            productPrice.text = context.getString(R.string.club_price, price)
            originalProductPrice.text =
                context.getString(R.string.original_price, originalPrice)
        }

        else -> {
        }
    }

    // An empty URL loads the square placeholder drawable directly, with no resize.
    if (thumbnailUrl.isEmpty()) {
        Picasso.get()
            .load(R.drawable.square_placeholder)
            .into(productBanner)
    } else {
        // resize with a width of 0 lets Picasso scale to itemHeight while keeping the image's
        // aspect ratio. The placeholder shows until the download arrives.
        Picasso.get()
            .load(thumbnailUrl)
            .resize(0, itemHeight)
            .placeholder(R.drawable.square_placeholder)
            .into(productBanner)
    }
}

/**
 * The item diffing comes from MallItemDiff. Items may be null while paging placeholders are in
 * place, which is why every lookup here is nullable.
 */
class MallAdapter : PagingDataAdapter<MallItem, MallAdapter.ViewHolder>(
    MallItemDiff,
) {
    /**
     * The host receives row taps through these callbacks. When listener is null, taps do nothing.
     */
    interface Listener {
        fun onProductClick(productItem: MallItem.ProductItem)
        fun onAddToCartClick(productItem: MallItem.ProductItem, numberOfItems: Int)
        fun onCategoryClick(categoryItem: MallItem.CategoryItem)
        fun onStoreClick(storeItem: MallItem.StoreItem)
        fun onActionButtonClick(actionButtonItem: MallItem.ActionButtonItem)
    }

    /**
     * The inflater is created from the first parent's context and reused for every later view
     * holder.
     */
    private lateinit var layoutInflater : LayoutInflater
    /**
     * A value of 0 means the catalog item height has not been read yet. It is read once, in the
     * first onCreateViewHolder call.
     */
    private var itemHeight = 0

    var listener: Listener? = null

    /**
     * NearMeViewHolder reads this field at bind time. While it is null, a near-me row gets no
     * content.
     */
    private var nearMeComposableContent: (@Composable () -> Unit)? = null

    private var radioComposableContent: (@Composable () -> Unit)? = null

    /**
     * Only stores the lambda and does not rebind. Rows already on screen keep their old content
     * until they are bound again.
     */
    fun setNearMeComposableContent(content: @Composable () -> Unit) {
        nearMeComposableContent = content
    }

    fun setRadioComposableContent(content: @Composable () -> Unit) {
        radioComposableContent = content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)

        if (itemHeight == 0) {
            itemHeight = parent.context.resources.getDimensionPixelSize(R.dimen.catalog_item_height)
        }



        // Unknown view types throw. Every value returned by getItemViewType has a branch here.
        return when (viewType) {
            VIEW_TYPE_PRODUCT -> {
                val binding = ItemMallProductBinding.inflate(layoutInflater, parent, false)
                ProductViewHolder(binding, itemHeight).apply {

                    // The handler is attached once, but the holder is reused for other positions.
                    // It therefore reads the item at the holder's current position on each tap.
                    // The type check drops taps on null placeholders or on items of another kind.
                    binding.root.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem) {
                                listener?.onProductClick(item)
                            }
                        }
                    }
                }
            }
            // Near-me, radio, header, message, empty and loader rows get no click handlers here.
            VIEW_TYPE_NEAR_ME -> {
                val binding = ItemMallNearMeBinding.inflate(layoutInflater, parent, false)
                NearMeViewHolder(binding)
            }

            VIEW_TYPE_RADIO -> {
                val binding = ItemMallRadioBinding.inflate(layoutInflater, parent, false)
                RadioViewHolder(binding)
            }
            VIEW_TYPE_HEADER -> {
                val binding = ItemMallHeaderBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(binding)
            }
            VIEW_TYPE_ACTION_BUTTON -> {
                val binding = ItemMallActionButtonBinding.inflate(layoutInflater, parent, false)
                ActionButtonViewHolder(binding).apply {
                    binding.button.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ActionButtonItem) {
                                listener?.onActionButtonClick(item)
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_PRODUCT_WITH_LABEL -> {
                val binding = ItemDisplayProductWithLabelBinding.inflate(layoutInflater, parent, false)
                ProductViewWithLabelHolder(binding, itemHeight).apply {

                    binding.root.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem) {
                                listener?.onProductClick(item)
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_PRODUCT_WITH_CART_BUTTONS -> {
                val binding = ItemDisplayProductWithCartButtonsBinding.inflate(layoutInflater, parent, false)
                ProductWithCartButtonsViewHolder(binding, itemHeight).apply {

                    binding.root.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem) {
                                listener?.onProductClick(item)
                            }
                        }
                    }

                    // Adds numberOfItems from the quantity input. Empty or non-numeric input
                    // counts as 1.
                    binding.cartButtonAddToCart.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem && item.type == ProductItemType.PRODUCT_WITH_CART_BUTTONS) {
                                listener?.onAddToCartClick(item, numberOfItems)
                            }
                        }
                    }

                    binding.cartButtonPlus.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem && item.type == ProductItemType.PRODUCT_WITH_CART_BUTTONS) {
                                // Raises the typed quantity by one, capped at the add-to-cart
                                // limit. For example, empty input reads as 1 and becomes 2. A
                                // value already at the limit stays at the limit.
                                val userValue = numberOfItems.plus(1)
                                val userConfirmedValue = if (userValue > MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT) {
                                    MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT
                                } else {
                                    userValue
                                }
                                binding.cartButtonUserInput.setText(userConfirmedValue.toString())
                            }
                        }
                    }

                    binding.cartButtonMinus.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.ProductItem && item.type == ProductItemType.PRODUCT_WITH_CART_BUTTONS) {
                                // Lowers the quantity by one but never below 1. For example, "3"
                                // becomes 2, while "1" or empty input gives 0, which is raised
                                // back to 1.
                                val userValue = numberOfItems.minus(1)
                                val userConfirmedValue = if (userValue < 1) {
                                    1
                                } else {
                                    userValue
                                }
                                binding.cartButtonUserInput.setText(userConfirmedValue.toString())
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_CATEGORY -> {
                val binding = ItemCategoryBinding.inflate(layoutInflater, parent, false)
                CategoryViewHolder(binding, itemHeight).apply {

                    binding.root.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.CategoryItem) {
                                listener?.onCategoryClick(item)
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_STORE -> {
                val binding = ItemStoreBinding.inflate(layoutInflater, parent, false)
                StoreViewHolder(binding).apply {

                    binding.root.setOnClickListener {
                        getItemSafe(this)?.let {  item ->
                            if (item is MallItem.StoreItem) {
                                listener?.onStoreClick(item)
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_MESSAGE -> {
                val binding = ItemMallMessageBinding.inflate(layoutInflater, parent, false)
                MessageViewHolder(binding)
            }
            VIEW_TYPE_EMPTY -> {
                val binding = ItemMallEmptyBinding.inflate(layoutInflater, parent, false)
                EmptyViewHolder(binding)
            }
            VIEW_TYPE_LOADING -> {
                val binding = ItemMallLoaderBinding.inflate(layoutInflater, parent, false)
                LoaderViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }
    }

    /**
     * getItemSafe turns out-of-range positions into null, which each holder's bind ignores.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItemSafe(position), position)
    }

    /**
     * A ProductItem's own type picks one of three product layouts. Every other item type maps to a
     * single layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItemSafe(position)) {
            is MallItem.ProductItem -> {
                when (item.type) {
                    ProductItemType.PRODUCT -> VIEW_TYPE_PRODUCT
                    ProductItemType.PRODUCT_WITH_LABEL -> VIEW_TYPE_PRODUCT_WITH_LABEL
                    ProductItemType.PRODUCT_WITH_CART_BUTTONS -> VIEW_TYPE_PRODUCT_WITH_CART_BUTTONS
                }
            }
            is MallItem.StoreItem -> VIEW_TYPE_STORE
            is MallItem.CategoryItem -> VIEW_TYPE_CATEGORY
            is MallItem.MessageItem -> VIEW_TYPE_MESSAGE
            is MallItem.ActionButtonItem -> VIEW_TYPE_ACTION_BUTTON
            is MallItem.HeaderItem -> VIEW_TYPE_HEADER
            is MallItem.EmptyItem -> VIEW_TYPE_EMPTY
            is MallItem.RadioItem -> VIEW_TYPE_RADIO
            is MallItem.NearMeItem -> VIEW_TYPE_NEAR_ME
            // A null item is either a paging placeholder or an out-of-range position, and both are
            // shown as the loader row.
            null -> VIEW_TYPE_LOADING
            else -> throw IllegalArgumentException("Invalid viewType: $item")
        }
    }

    /**
     * Guards getItem against positions outside 0 until itemCount. Calling getItem also tells
     * paging which position was accessed, which can start loading nearby pages.
     */
    private fun getItemSafe(position: Int): MallItem? {
        return if (position in 0 until itemCount) getItem(position) else null
    }

    private fun getItemSafe(viewHolder: ViewHolder): MallItem? {
        // adapterPosition is -1 when the holder is not tied to a position, for example during
        // removal. That value falls outside the range, so the tap is ignored.
        return getItemSafe(viewHolder.adapterPosition)
    }

    /**
     * Each subclass casts the item with as? and does nothing when the item is null or of another
     * type.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val context : Context = itemView.context
        abstract fun bind(item: MallItem?, position: Int)
    }

    class ProductViewHolder(
            val binding: ItemMallProductBinding,
            private val itemHeight: Int
    ) : ViewHolder(binding.root) {
        /**
         * Maps this layout's views onto bindProductItem.
         */
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.ProductItem)?.let {
                it.bindProductItem(
                    context,
                    binding.productName,
                    binding.productPrice,
                    binding.productOriginalPrice,
                    binding.productThumbnail,
                    itemHeight
                )
            }
        }
    }

    /**
     * Declared inner so it can read the adapter's radio content.
     */
    inner class RadioViewHolder(
        val binding: ItemMallRadioBinding
    ): ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.RadioItem)?.let {
                radioComposableContent?.let { content ->
                    binding.radioLayout.setContent {
                        CalretraTheme {
                            content()
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared inner for the same reason as the radio holder: it reads nearMeComposableContent
     * from the adapter.
     */
    inner class NearMeViewHolder(
        val binding: ItemMallNearMeBinding
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.NearMeItem)?.let {
                nearMeComposableContent?.let { content ->
                    binding.intheareaNearmeLayout.setContent {
                        CalretraTheme {
                            content()
                        }
                    }
                }
            }
        }
    }

    class ProductViewWithLabelHolder(
            val binding: ItemDisplayProductWithLabelBinding,
            private val itemHeight: Int
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.ProductItem)?.let {
                it.bindProductItem(
                    context,
                    binding.displayProductName,
                    binding.displayProductPrice,
                    binding.displayProductOriginalPrice,
                    binding.displayProductBanner,
                    itemHeight
                )
            }
        }
    }

    /**
     * Besides the product fields, this holder owns the quantity input that the plus, minus and
     * add-to-cart handlers read and write.
     */
    class ProductWithCartButtonsViewHolder(
            val binding: ItemDisplayProductWithCartButtonsBinding,
            private val itemHeight: Int
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.ProductItem)?.let {
                it.bindProductItem(
                    context,
                    binding.displayProductName,
                    binding.displayProductPrice,
                    binding.displayProductOriginalPrice,
                    binding.displayProductBanner,
                    itemHeight
                )
                // The filter is installed before the text is cleared. Each bind resets the input
                // to empty, so the quantity reads as 1 and is not kept per item when the row is
                // recycled.
                binding.cartButtonUserInput.filters =
                    arrayOf<InputFilter>(MaxInputFilter())
                binding.cartButtonUserInput.setText("")
            }
        }

        /**
         * Parsed from the input text on each read. For example, "7" gives 7, while "" or any
         * non-numeric text gives 1.
         */
        val numberOfItems: Int
            get() = binding.cartButtonUserInput
                .text
                .toString()
                .toIntOrNull() ?: 1
    }

    class CategoryViewHolder(
            val binding: ItemCategoryBinding,
            private val itemHeight: Int
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.CategoryItem)?.let {
                binding.catalogName.text = it.name
                (if (item.thumbnailUrl.isEmpty()) {
                    Picasso.get()
                        .load(R.drawable.square_placeholder)
                        .run { return@run this }
                } else {
                    Picasso.get()
                        .load(it.thumbnailUrl)
                        .resize(0, itemHeight)
                        .placeholder(R.drawable.square_placeholder)
                }).into(binding.catalogBanner)
            }
        }

    }

    class StoreViewHolder(val binding: ItemStoreBinding) : ViewHolder(binding.root) {
        /**
         * Read once from remote config when the holder is created. A later change only affects
         * holders created after it.
         */
        private val hideName = RemoteConfigHelper.`is`("hide_store_item_name")

        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.StoreItem)?.let {
                binding.storeName.text = it.name
                // The same flag hides both the store name and the tagline.
                binding.storeName.visibility = if (hideName) {
                    GONE
                } else {
                    VISIBLE
                }

                binding.storeTagline.text = it.tagline
                binding.storeTagline.visibility = if (hideName) {
                    GONE
                } else {
                    VISIBLE
                }

                binding.distance.text = it.distance
                // The distance view is hidden when the distance string is empty.
                binding.distance.visibility =
                    if (item.distance.isEmpty())
                        GONE
                    else
                        VISIBLE

                // With no thumbnail URL, the thumbnail view is hidden instead of being loaded.
                if (item.thumbnailUrl.isEmpty()) {
                    binding.merchantThumb.visibility = GONE
                } else {
                    binding.merchantThumb.visibility = VISIBLE
                    Picasso.get().load(item.thumbnailUrl).into(binding.merchantThumb)
                }
                (if (item.bannerUrl.isEmpty()) {
                    // With no banner URL, the placeholder drawable itself is loaded, fitted to the
                    // view.
                    Picasso.get()
                            .load(R.drawable.item_mall_banner_placeholder)
                            .placeholder(R.drawable.item_mall_banner_placeholder)
                            .fit()
                } else {
                    // fit waits until the view is measured, then sizes the image to it. The
                    // rounded and shadow transformations run in that order on the downloaded
                    // banner.
                    Picasso.get()
                            .load(it.bannerUrl)
                            .fit()
                            .transform(RoundedTransformation(30, 0))
                            .transform(ShadowTransformation(context))
                            .placeholder(R.drawable.item_mall_banner_placeholder)
                }).into(binding.merchantBanner)
            }
        }

    }

    class HeaderViewHolder(
        val binding: ItemMallHeaderBinding
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.HeaderItem)?.let {
                // The header text comes only from a string resource at 15 sp. No field of the
                // HeaderItem is used.
                binding.merchantsHeader.setContent {
                    Text(
                        text =stringResource(R.string.mall_item_header),
                        fontSize = 15.sp
                    )
                }
            }
        }
    }

    class ActionButtonViewHolder(
        val binding: ItemMallActionButtonBinding
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.ActionButtonItem)?.let {
                binding.button.text = item.text
            }
        }
    }

    class MessageViewHolder(
        val binding: ItemMallMessageBinding
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.MessageItem)?.let {
                // Legacy HTML mode turns tags in the message into styled text.
                binding.message.text = HtmlCompat.fromHtml(it.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // Gravity is absolute left or right. Text alignment uses start and end, which flip
                // for right-to-left text.
                binding.message.gravity = when (it.orientation) {
                    Orientation.LEFT -> Gravity.LEFT
                    Orientation.CENTER -> Gravity.CENTER
                    Orientation.RIGHT -> Gravity.RIGHT
                }
                binding.message.textAlignment =  when (it.orientation) {
                    Orientation.LEFT -> View.TEXT_ALIGNMENT_TEXT_START
                    Orientation.CENTER -> View.TEXT_ALIGNMENT_CENTER
                    Orientation.RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
                }
                // Only the bottom padding changes, converted from the item's dp value. The other
                // three sides keep their current padding.
                binding.message.setPadding(
                    binding.message.paddingLeft,
                    binding.message.paddingTop,
                    binding.message.paddingRight,
                    Utils.convertDpToPixel(
                        item.paddingBottomInDp,
                        binding.root.context
                    )
                )
            }
        }
    }

    class EmptyViewHolder(
        val binding: ItemMallEmptyBinding
    ) : ViewHolder(binding.root) {
        override fun bind(item: MallItem?, position: Int) {
            (item as? MallItem.EmptyItem)?.let {
                binding.emptyMessageTitle.text = item.title
                binding.emptyMessageText1.text = item.text1
                binding.emptyMessageText2.text = item.text2
            }
        }
    }

    class LoaderViewHolder(
        val binding: ItemMallLoaderBinding
    ) : ViewHolder(binding.root) {
        /**
         * Loader rows carry no data, so there is nothing to bind.
         */
        override fun bind(item: MallItem?, position: Int) {
        }
    }
}
