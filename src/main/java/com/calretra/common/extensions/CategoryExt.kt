/*
 * Picks the first thumbnail, else a non-blank image, else null.
 */
package com.calretra.common.extensions

import com.calretra.sdk.model.shop.Category

val Category.thumbnailUrl: String?
    get() = imageThumbs?.firstOrNull() ?: image?.ifBlank { null }
