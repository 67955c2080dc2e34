/*
 * Data-binding adapters that render page building blocks into views: styled text, HTML in a
 * WebView, text inputs, video pages, remote images and a list of selectable options. Style values
 * from a block, such as colors, weight, italic and alignment, are applied directly to the view,
 * with colors parsed from strings. Coupon text is built from the block's end date and a string
 * resource fetched through DependencyProvider, while other blocks show their own text. The input
 * and selection adapters forward user actions to callbacks on the block adapter, passing the block
 * wrapper back with each event.
 */
package com.calretra.common.binding

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.media.MediaCallbackProvider
import com.calretra.demo.content.sspact.BlockWrapper
import com.calretra.demo.content.sspact.SspActBlockAdapter
import com.calretra.demo.utilities.getHumanReadableDateSspDefaultFormatWithTime
import com.calretra.sdk.ssp.model.PageBuildingBlock
import com.calretra.sdk.ssp.model.form.FontStyle
import com.calretra.sdk.ssp.model.form.FontWeight
import com.calretra.sdk.ssp.model.form.TextAlign
import com.calretra.sdk.ssp.model.form.Type
import com.squareup.picasso.Picasso
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Sets the block text first and then applies any style. Without a style, the view keeps its
 * current colors, typeface and gravity. Color.parseColor throws on a string it cannot parse, so
 * style colors must be valid color strings.
 */
@BindingAdapter("blockText")
fun AppCompatTextView.setBlockText(value: PageBuildingBlock) {
    text = getTextForBlock(value)
    value.style?.let { style ->
        setTextColor(Color.parseColor(style.color))
        setBackgroundColor(Color.parseColor(style.backgroundColor))
        setTypeface(
            null, when {
                // Bold with italic is checked first, because each of the next two branches matches
                // only one of the two.
                style.fontWeight == FontWeight.BOLD && style.fontStyle == FontStyle.ITALIC -> Typeface.BOLD_ITALIC
                style.fontWeight == FontWeight.BOLD -> Typeface.BOLD
                style.fontStyle == FontStyle.ITALIC -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }
        )
        // Any alignment other than center or right, including none, falls back to left.
        gravity = when (style.textAlign) {
            TextAlign.CENTER -> Gravity.CENTER
            TextAlign.RIGHT -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
    }
}

/**
 * A coupon shows an expiration line only when an end date limit exists. A null anywhere on that
 * path, or null text on another block type, yields an empty string.
 */
private fun getTextForBlock(value: PageBuildingBlock) =
    when (value.type) {
        Type.COUPON -> {
            val stringProvider: StringProvider = DependencyProvider
                .getInstance()
                .appDataProvider()
                .stringProvider
            value.data.dateConditions?.endDateLimit?.let { endDateLimit ->
                stringProvider.getString(
                    R.string.ssp_block_coupon_expiration,
                    getHumanReadableDateSspDefaultFormatWithTime(endDateLimit)
                )
            }
        }
        else -> value.data.text
    } ?: ""

/**
 * Header blocks get their content wrapped in an 18pt span, while other types load it as is. The
 * block content is placed into the body as markup.
 */
@BindingAdapter("customHtml")
fun WebView.setCustomHtml(value: PageBuildingBlock) {
    value.style?.let { style ->
        setBackgroundColor(Color.parseColor(style.backgroundColor))
    }
    val spanStart: String
    val spanEnd: String
    when (value.type) {
        Type.HEADER -> {
            spanStart = "<span style=\"font-size: 18pt;\">"
            spanEnd = "</span>"
        }
        else -> {
            spanStart = ""
            spanEnd = ""
        }
    }
    loadDataWithBaseURL(
        null,
        """<html><head><style type='text/css'></style></head><body>$spanStart${value.content}$spanEnd</body></html>""",
        "text/html; charset=utf-8;",
        "utf-8",
        null
    )
}

@BindingAdapter("block", "textListener", "label")
fun AppCompatEditText.setTextListener(
    blockWrapper: BlockWrapper,
    listener: SspActBlockAdapter.SspBlockTextInputListner,
    labelView: AppCompatTextView
) {
    // Each binding call swaps in a new watcher, so only the current block hears the edits.
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Every change reports the full current text and then recolors the label: the required
            // color when the block is required and empty, black otherwise.
            listener.onTextInputChanged(blockWrapper, s.toString())
            labelView.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (blockWrapper.pageBuildingBlock.isRequired && s.isNullOrEmpty()) R.color.ssp_block_field_required else R.color.black
                )
            )
        }
    }
    // trackListener stores the new watcher under the textWatcher id and returns the one stored
    // before it. That old watcher is removed, so rebinding does not stack watchers.
    ListenerUtil.trackListener(this, watcher, R.id.textWatcher)?.let { removeTextChangedListener(it) }
    addTextChangedListener(watcher)
}


@BindingAdapter("videoUrl")
fun WebView.setVideoUrl(url: String) {
    // Only when the autoplay query parameter is exactly 1 does this notify the media callback, if
    // one is set, and install the tap-simulating client; otherwise the existing client stays.
    if (Uri.parse(url).getQueryParameter("autoplay") == "1") {
        MediaCallbackProvider.mediaCallback?.onMediaPlayerStarted()
        webViewClient = AutoPlayVideoWebViewClient()
    }
    // JavaScript is turned on for every URL. The overview and wide-viewport settings fit the page
    // to the view width.
    settings.javaScriptEnabled = true
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    loadUrl(url)
}

/**
 * A null or empty URL does nothing, leaving whatever image the view already shows.
 */
@BindingAdapter("imageUrl")
fun AppCompatImageView.setImageUrl(url: String?) {
    if (!url.isNullOrEmpty()) {
        Picasso.get().
        load(url).apply {
            // Width is zero before layout, so resizing happens only once the view is measured. A
            // height of 0 keeps the aspect ratio, and onlyScaleDown leaves smaller images
            // unenlarged.
            if (width > 0) {
                resize(width, 0)
                onlyScaleDown()
            }
        }.
        placeholder(CircularProgressDrawable(context).apply {
            strokeWidth = 12f
            centerRadius = 48f
            setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
            start()
        }).
        into(this)
    }
}

/**
 * Rebuilds the rows on each bind: old rows are removed, then one text row is added per selection
 * option. A null option list leaves the layout empty.
 */
@BindingAdapter("selectItems", "selectListener")
fun LinearLayout.setSelectItems(blockWrapper: BlockWrapper, listener: SspActBlockAdapter.SspBlockSelectClickListener) {
    removeAllViews()
    blockWrapper.pageBuildingBlock.data.selectionOptions?.forEach {option ->
        AppCompatTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setPadding(20, 12, 0, 12)
            text = option.description
            setTextColor(ContextCompat.getColor(context, R.color.almost_black))
            setOnClickListener {
                (this@setSelectItems.parent as ExpandableLayout).collapse()
                listener.onOptionSelected(blockWrapper, option)
            }

        }.also { addView(it) }
    }
}
