/*
 * Holds the mall's product and merchant page sizes, both 20, plus delay and scan-span constants.
 */
package com.calretra.demo.content.mall

const val REQUEST_DELAY_AFTER_LAST_KEYSTROKE = 1500L
const val KEYBOARD_HIDE_DELAY = 3000L
const val PRODUCTS_PAGE_SIZE = 20
const val MERCHANTS_PAGE_SIZE = 20
const val DEBOUNCE_UPDATE_REQUESTS = 100L
const val MIN_SCAN_SPAN_WHEN_MALL_SCREEN_IS_VISIBLE_IN_SECONDS = 3L
const val MIN_SCAN_SPAN_WHEN_MALL_SCREEN_IS_NOT_VISIBLE_IN_SECONDS = 60L
