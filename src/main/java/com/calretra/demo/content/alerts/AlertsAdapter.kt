/*
 * Shows alerts in a RecyclerView using four row layouts, choosing each row's layout from the
 * alert's viewType string and creating the matching holder subclass. The base holder binds the
 * shared text fields and collapses the merchant and item text to two lines. Pre-draw listeners
 * reveal a more button once that text is ellipsized, and the button switches the row between
 * collapsed and full text. Geofence rows also load a rounded thumbnail through Picasso. Row taps
 * go to the Listener, chosen by the alert's kind.
 */
package com.calretra.demo.content.alerts

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.views.ext.isEllipsized
import com.calretra.demo.views.ext.setShortVersionOfTextParams
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

// Layout resource ids double as view types.
private val VIEW_TYPE_ACT_ALERT = R.layout.item_alert_act
/**
 * onCreateViewHolder inflates the view type directly, so getItemViewType must return one of these
 * four ids or creation throws.
 */
private val VIEW_TYPE_PRODUCT_ALERT = R.layout.item_alert_product
private val VIEW_TYPE_CATEGORY_ALERT = R.layout.item_alert_category
private val VIEW_TYPE_GEOFENCE_ALERT = R.layout.item_alert_geofence

class AlertsAdapter : ListAdapter<Alert, AlertsAdapter.ViewHolder>(AlertItemDiff) {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * row.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * While this is null, row taps do nothing.
     */
    var listener: Listener? = null

    interface Listener {
        fun onCategoryAlertClick(alert: Alert)
        fun onProductAlertClick(alert: Alert)
        fun onGeofenceAlertClick(alert: Alert)
    }

    /**
     * Every layout must contain alert_icon_seen, or the non-null assertion throws when the holder
     * is built; the other views are optional and skipped when absent.
     */
    abstract class ViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView) {

        protected val alertDate: AppCompatTextView? =
            rootView.findViewById(R.id.alert_date)
        protected val alertMerchantName: AppCompatTextView? =
            rootView.findViewById(R.id.alert_merchant_name)

        protected val alertItemName: AppCompatTextView? =
            rootView.findViewById(R.id.alert_item_name)

        protected val alertIconSeen: View =
            rootView.findViewById(R.id.alert_icon_seen)!!

        protected val alertMoreButton: Button? =
            rootView.findViewById(R.id.alert_btn_more)

        /**
         * Records whether the row is expanded; bind clears it so a recycled row starts collapsed.
         */
        protected var isTextEllipsizedFullyVisible: Boolean = false

        init {
            // The listener runs before every draw and returns true so drawing goes ahead. It can
            // only show the button, never hide it, so the button stays visible after expanding and
            // the row can collapse again.
            alertMerchantName?.viewTreeObserver?.addOnPreDrawListener {
                if (alertMerchantName.isEllipsized()) {
                    alertMoreButton?.visibility = View.VISIBLE
                }
                true
            }

            alertItemName?.viewTreeObserver?.addOnPreDrawListener {
                if (alertItemName.isEllipsized()) {
                    alertMoreButton?.visibility = View.VISIBLE
                }
                true
            }

            // When expanded, the tap restores the two-line ellipsized form and the read-more
            // label. Otherwise it calls setShortVersionOfTextParams with its defaults and shows
            // the read-less label.
            alertMoreButton?.setOnClickListener {
                if (isTextEllipsizedFullyVisible) {
                    alertMoreButton.text = rootView.resources.getString(R.string.item_read_more)
                    isTextEllipsizedFullyVisible = false
                    alertMerchantName?.setShortVersionOfTextParams(2,TextUtils.TruncateAt.END)
                    alertItemName?.setShortVersionOfTextParams(2,TextUtils.TruncateAt.END)
                } else {
                    alertMoreButton.text = rootView.resources.getString(R.string.item_read_less)
                    isTextEllipsizedFullyVisible = true
                    alertMerchantName?.setShortVersionOfTextParams()
                    alertItemName?.setShortVersionOfTextParams()
                }
            }
        }

        /**
         * Holders are reused, so all per-row state is reset here: the button is hidden and
         * labelled read-more, and both texts return to two lines; the pre-draw listeners then
         * decide whether the button reappears. The seen icon shows only for unseen alerts.
         */
        open fun bind(item: Alert, position: Int) {
            alertDate?.text = item.dateToShow
            alertMerchantName?.text = item.title
            alertItemName?.text = item.description
            alertIconSeen.visibility = if (item.seen) View.GONE else View.VISIBLE
            isTextEllipsizedFullyVisible = false
            alertMoreButton?.visibility = View.GONE
            alertMoreButton?.text = rootView.resources.getString(R.string.item_read_more)
            alertMerchantName?.setShortVersionOfTextParams(2,TextUtils.TruncateAt.END)
            alertItemName?.setShortVersionOfTextParams(2,TextUtils.TruncateAt.END)
        }
    }

    class ProductAlertViewHolder(rootView: View): ViewHolder(rootView) {

        /**
         * Product layouts must contain alert_price, or the assertion throws.
         */
        private val alertPrice: AppCompatTextView =
            rootView.findViewById(R.id.alert_price)!!

        override fun bind(item: Alert, position: Int) {
            super.bind(item, position)
            alertPrice.text = item.price
        }
    }

    class CategoryAlertViewHolder(rootView: View): ViewHolder(rootView)

    class ActAlertViewHolder(rootView: View): ViewHolder(rootView)

    class GeofenceAlertViewHolder(rootView: View): ViewHolder(rootView) {

        private val thumbnailImageView: ImageView? = rootView.findViewById(R.id.thumbnail)

        override fun bind(item: Alert, position: Int) {
            super.bind(item, position)
            loadAlertImage(item)
        }

        private fun loadAlertImage(item: Alert) {
            thumbnailImageView?.also { imageView ->
                Picasso.get().cancelRequest(imageView)
                imageView.setImageDrawable(null)
                item.thumbnailUrl?.also { url ->
                    loadThumbnailByUrl(url, imageView)
                }
                imageView.clipToOutline = true
            }
        }

        private fun loadThumbnailByUrl(url: String, imageView: ImageView) {
            // An empty URL loads nothing and leaves the cleared image.
            if (url.isNotEmpty()) {
                // The app's Picasso is shared by all rows.
                val picasso = Picasso.get()
                picasso.setIndicatorsEnabled(false)
                picasso.load(url).transform(getRoundedTransformation()).into(imageView)
            }
        }

        private fun getRoundedTransformation() =
            RoundedCornersTransformation(getRoundedRadius(), 0, RoundedCornersTransformation.CornerType.ALL)

        private fun getRoundedRadius(): Int {
            // The corner radius is read in pixels; the transformation uses zero margin on all
            // corners.
            return rootView.context.resources.getDimensionPixelSize(R.dimen.img_corner_radius)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // Each known layout id maps to one holder class; any other id is rejected.
        val holder = if (viewType == VIEW_TYPE_CATEGORY_ALERT) {
            CategoryAlertViewHolder(layoutInflater.inflate(viewType, parent, false))
        } else if (viewType == VIEW_TYPE_PRODUCT_ALERT) {
            ProductAlertViewHolder(layoutInflater.inflate(viewType, parent, false))
        } else if (viewType == VIEW_TYPE_ACT_ALERT) {
            ActAlertViewHolder(layoutInflater.inflate(viewType, parent, false))
        }else if (viewType == VIEW_TYPE_GEOFENCE_ALERT) {
            GeofenceAlertViewHolder(layoutInflater.inflate(viewType, parent, false))
        } else {
            throw IllegalArgumentException("Invalid viewType: $viewType")
        }

        // The listener is set once at creation and reads adapterPosition at tap time, so it sees
        // the row's current item rather than one captured at bind. Only CATEGORY and GEOFENCE have
        // their own callbacks; ACT and any other type go to onProductAlertClick.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (holder.adapterPosition >= 0) {
                val item = getItem(holder.adapterPosition)
                when (item.viewType) {
                    AlertViewType.CATEGORY.name -> listener?.onCategoryAlertClick(item)
                    AlertViewType.GEOFENCE.name -> listener?.onGeofenceAlertClick(item)
                    else -> listener?.onProductAlertClick(item)
                }
            }
        })
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position), position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Anything other than ACT, PRODUCT or GEOFENCE, including CATEGORY, gets the category
        // layout. For example, viewType "OTHER" shows a category row, but a tap on it calls
        // onProductAlertClick.
        return when (item.viewType) {
            AlertViewType.ACT.name -> {
                VIEW_TYPE_ACT_ALERT
            }
            AlertViewType.PRODUCT.name -> {
                VIEW_TYPE_PRODUCT_ALERT
            }
            AlertViewType.GEOFENCE.name -> {
                VIEW_TYPE_GEOFENCE_ALERT
            }
            else -> {
                VIEW_TYPE_CATEGORY_ALERT
            }
        }
    }
}
