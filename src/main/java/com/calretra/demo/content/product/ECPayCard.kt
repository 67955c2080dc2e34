/*
 * Card record with a mutable id; brand is computed from pan6 once, at construction.
 */
package com.calretra.demo.content.product

import com.calretra.demo.utilities.CardBrand

data class ECPayCard(
    var id: String,
    val pan4: String,
    val pan6: String
) {
    val brand: CardBrand = CardBrand.earlyDetect(pan6)
}
