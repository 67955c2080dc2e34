/*
 * Drives a purchase bar that shows either a slide-to-buy track or a plain buy button, chosen once
 * at construction, plus an add-to-basket control. Purchase gestures are forwarded to the
 * BuyListener and basket taps to the AddToBasketListener, with regular and guest users routed to
 * different callbacks. Callers must call enableBuyButtons before the slider or button respond,
 * because only it attaches the touch and click listeners; disableBuyButtons detaches them again.
 * updateDetails must run before a button tap can open the confirmation dialog, and
 * setCustomScrollView lets a drag on the slider pause the surrounding scroll view.
 */
package com.calretra.demo.views

import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.calretra.base.R
import com.calretra.common.dataprovider.UserState
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.helper.UserHelper
import com.calretra.demo.content.product.PaymentsHelper
import com.calretra.demo.content.rce.AddToBasketListener
import com.calretra.demo.content.rce.BuyListener
import com.calretra.demo.utilities.AnimationUtils
import timber.log.Timber

class BuyView(parentView: View, useSlider: Boolean = RemoteConfigHelper.`is`("use_slider")) : View.OnTouchListener, View.OnClickListener {

    /**
     * Stays null until updateDetails builds it, so a button tap before then does nothing.
     */
    var confirmationDialog: BuyConfirmationDialogFragment? = null
    private var mBuyListener: BuyListener? = null
    private var mAddToBasketListener: AddToBasketListener? = null
    /**
     * Guards the head animation so it plays at most once for this instance, however often the
     * buttons are re-enabled.
     */
    private var wasSlideToBuyAnimated = false
    private val rootView: LinearLayout = parentView.findViewById(R.id.buy_view)!!
    private val slideToBuyHead: ImageView = rootView.findViewById(R.id.slide_to_buy_head)!!
    private val slideToPayDesc: TextView = rootView.findViewById(R.id.slide_to_pay_desc)!!
    private val buyButton: Button = rootView.findViewById(R.id.buy_button)!!
    private val addToBasket: RelativeLayout = rootView.findViewById(R.id.add_to_basket)!!

    /**
     * When true, a buy-button tap calls onBuySuccess directly instead of opening the confirmation
     * dialog.
     */
    var isAct: Boolean = false
    /**
     * Horizontal offset between the head's left edge and the finger, captured on ACTION_DOWN so
     * the head keeps the same grip point while dragged.
     */
    var dX: Float = 0f
    private val res : Resources

    private var customScrollView: CustomScrollView? = null

    init {
        // Starts at the same dimmed alpha that disableBuyButtons uses, until enableBuyButtons
        // raises it to 1.
        rootView.alpha = 0.7f
        addToBasket.setOnClickListener {
            // Only regular users add to the basket; the control disables itself before notifying,
            // so repeated taps don't send the event twice.
            if (UserHelper.isUser(UserState.REGULAR)) {
                mAddToBasketListener?.let {
                    disableAddToCart()
                    it.onAddToBasketClicked()
                }
            } else {
                mBuyListener?.guestUserAction()
            }
        }
        res = rootView.resources
        setUpLayout(useSlider)
    }

    private fun setUpLayout(useSlider: Boolean) {
        // Exactly one of the slider and the buy button is visible, depending on useSlider.
        rootView.findViewById<RelativeLayout>(R.id.slider)!!.apply {
            visibility =
                if (useSlider) View.VISIBLE else View.GONE
        }
        buyButton.apply {
            visibility =
                if (useSlider) View.GONE else View.VISIBLE
        }

        val productsHelper = FlavorHelper.getInstance().getCustomResources()
        // The two layouts swap which custom colour is the bar background and which tints the
        // basket icon.
        if (useSlider) {
            rootView.setBackgroundResource(productsHelper.buyLayoutColorTop)

            val addToCardIcon = rootView.findViewById<ImageView>(R.id.add_to_basket_icon)!!
            DrawableCompat.setTint(
                addToCardIcon.background,
                ContextCompat.getColor(rootView.context, productsHelper.buyLayoutColorTop)
            )

            addToBasket.setBackgroundResource(productsHelper.buyLayoutColorBackground)
        } else {
            rootView.setBackgroundResource(R.drawable.buy_view_bg)
            addToBasket.setBackgroundResource(android.R.color.transparent)
            val addToCardIcon = rootView.findViewById<ImageView>(R.id.add_to_basket_icon)!!

            DrawableCompat.setTint(
                addToCardIcon.background,
                ContextCompat.getColor(rootView.context, productsHelper.buyLayoutColorBackground)
            )
        }
    }

    fun showAddToBasket(isVisible: Boolean) {
        addToBasket.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun disableAddToCart() {
        addToBasket.isEnabled = false
        // 0.4 is the shared "disabled" alpha; disableBuyButtons compares against it to decide
        // whether to restyle.
        if (addToBasket.alpha != 0.4f) {
            addToBasket.alpha = 0.4f
        }
    }

    fun disableBuyButtons() {

        // Guest users never see the disabled state; they fall through to enableBuyButtons, so
        // their taps and slides still reach guestUserAction.
        if (!UserHelper.isUser(UserState.GUEST)) {
            addToBasket.isEnabled = false
            slideToBuyHead.isEnabled = false
            buyButton.isEnabled = false

            // Removing the listeners, not just disabling the views, is what stops the drag and tap
            // handlers from running.
            slideToBuyHead.setOnTouchListener(null)
            buyButton.setOnClickListener(null)

            rootView.alpha = 0.7f
            addToBasket.let {
                // The grey text and fade animations only run when the basket control is not
                // already at 0.4 alpha.
                if (addToBasket.alpha != 0.4f) {
                    slideToPayDesc.setTextColor(res.getColor(R.color.font_secondary))
                    buyButton.setTextColor(res.getColor(R.color.font_secondary))
                    it.animate().alpha(0.4f).setDuration(500L).start()
                    slideToBuyHead.animate()?.alpha(0.4f)?.setDuration(500L)?.start()
                }
            }
        } else {
            enableBuyButtons()
        }
    }

    fun enableBuyButtons() {
        slideToBuyHead.isEnabled = true
        addToBasket.isEnabled = true
        buyButton.isEnabled = true
        // The touch and click listeners are attached only here, so a fresh BuyView ignores input
        // until this is called.
        slideToBuyHead.setOnTouchListener(this@BuyView)
        buyButton.setOnClickListener(this@BuyView)

        slideToBuyHead.animate()?.alpha(1.0f)?.setDuration(500L)?.start()
        addToBasket.animate().alpha(1f).setDuration(500L).start()

        rootView.alpha = 1.0f

        slideToPayDesc.setTextColor(
            ContextCompat.getColor(
                rootView.context,
                R.color.white
            )
        )
        buyButton.setTextColor(
            ContextCompat.getColor(
                rootView.context,
                R.color.white
            )
        )

        startSlideToBuyHeadAnimation()
    }

    fun setDescription(description: String?) {
        slideToPayDesc.text = description
        buyButton.text = description
    }

    fun updateDetails(paymentsHelper: PaymentsHelper, products: List<BuyConfirmationDialogViewModel.Product>, price: String) {
        confirmationDialog = BuyConfirmationDialogFragment.newInstance(paymentsHelper, products, price)
    }

    /**
     * Uses the smaller size when the price is at least 1000, e.g. 999.99 keeps the normal size,
     * 1000.0 switches to small.
     */
    fun adjustFontSize(finalPrice: Double) {
        if (finalPrice >= PRICE_CUT_TO_DISPLAY_SMALL_FONT) {
            setSlideToPayDescTextSizeSmall()
        } else {
            setSlideToPayDescTextSizeNormal()
        }
    }

    private fun setSlideToPayDescTextSizeNormal() {
        // getDimension returns pixels; dividing by density turns it back into a
        // density-independent number, since assigning textSize treats the value as scaled pixels.
        slideToPayDesc.textSize =
            res.getDimension(R.dimen.slide_to_pay_text_size) / res.displayMetrics.density
    }

    private fun setSlideToPayDescTextSizeSmall() {
        slideToPayDesc.textSize =
            res.getDimension(R.dimen.slide_to_pay_text_small_size) / res.displayMetrics.density
    }

    private fun startSlideToBuyHeadAnimation() {
        if (!wasSlideToBuyAnimated) {
            wasSlideToBuyAnimated = true
            AnimationUtils.slideToBuyHeadAnimation(slideToBuyHead)
        }
    }

    fun show() {
        rootView.visibility = View.VISIBLE
    }

    fun hide() {
        rootView.visibility = View.GONE
    }

    override fun onClick(v: View) {
        if (isAct) mBuyListener?.onBuySuccess() else {
            confirmationDialog?.run { showConfirmationDialog() }
        }
    }

    private fun showConfirmationDialog() {
        // The dialog is shown only when the view's context is an AppCompatActivity; the listener
        // is still handed to the dialog either way.
        val parentActivity = rootView.context as? AppCompatActivity
        parentActivity?.let {
            val supportFragmentManager = it.supportFragmentManager
            supportFragmentManager?.let {
                confirmationDialog?.show(it, confirmationDialog!!::class.java.simpleName)
            }
        }
        confirmationDialog?.setBuyListener(mBuyListener)
    }

    // Dragging the head to the right end of its track triggers the purchase.
    @Suppress("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The head moves inside its parent, so the parent's width bounds the drag.
        val parentWidth = (view.parent as View).width
        when (view.id) {
            R.id.slide_to_buy_head -> {
                // Scrolling is paused on every touch event for the head and restored only on UP or
                // CANCEL, so a drag is not stolen by the scroll view.
                customScrollView?.setScrollingEnabled(false)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dX = view.x - event.rawX
                        return true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        Timber.d("customScrollView: scrolling enabled on action CANCEL")
                        customScrollView?.setScrollingEnabled(true)

                        // A cancelled drag snaps the head back without triggering a purchase, and
                        // falls through to return false.
                        if (slideToBuyHead.x > 0) {
                            slideToBuyHead.animate().x(0f).setDuration(200L).start()
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        Timber.d("customScrollView: scrolling enabled on action UP")
                        customScrollView?.setScrollingEnabled(true)

                        // Counts as a completed slide within 5 px of the right end, e.g. parent
                        // 300 and head 60 means x ≥ 235.
                        if (view.x >= parentWidth - view.width - 5) {
                            if (UserHelper.isUser(UserState.REGULAR)) {
                                mBuyListener?.onBuySuccess()
                            } else {
                                mBuyListener?.guestUserAction()
                            }
                        }
                        // The head always returns to the start, whether or not a purchase was
                        // triggered.
                        view.animate().x(0f).setDuration(200L).start()
                        return false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val newX = event.rawX + dX

                        // Clamps the head to 0 through parentWidth minus its width, e.g. parent
                        // 300, head 60, newX 250 is placed at 240.
                        if (newX > 0 && newX + view.width < parentWidth) {
                            view.animate().x(newX).setDuration(0).start()
                        } else if (newX <= 0) {
                            view.animate().x(0f).setDuration(0).start()
                        } else {
                            view.animate().x(parentWidth - view.width.toFloat()).setDuration(0)
                                .start()
                        }
                        return true
                    }
                }
            }
        }

        return false
    }

    fun setBuyListener(buyListener: BuyListener?) {
        mBuyListener = buyListener
    }

    fun setAddToBasketListener(addToBasketListener: AddToBasketListener?) {
        mAddToBasketListener = addToBasketListener
    }

    fun setCustomScrollView(customScrollView: CustomScrollView?) {
        this.customScrollView = customScrollView
    }

    companion object {
        /**
         * Price threshold, in the same units as finalPrice, at and above which the smaller
         * description font is used.
         */
        private const val PRICE_CUT_TO_DISPLAY_SMALL_FONT = 1000
    }
}
