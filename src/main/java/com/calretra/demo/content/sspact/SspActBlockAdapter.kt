package com.calretra.demo.content.sspact

import com.calretra.base.R

/**
 * Each view type is a layout resource ID, so the types stay distinct without separate numbering,
 * and the same value can go straight to the layout inflater.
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

internal val VIEW_TYPE_EMPTY = R.layout.item_ssp_block_empty

internal val VIEW_TYPE_LINK = R.layout.item_ssp_block_link
