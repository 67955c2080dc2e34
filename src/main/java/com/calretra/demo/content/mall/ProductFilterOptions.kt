/*
 * The two choices for ordering product lists: relevance or price.
 */
package com.calretra.demo.content.mall

enum class ProductFilterOptions {
    RELEVANCE,
    PRICE
}
