/*
 * Supplies the listing the page view model reads items from.
 */
package com.calretra.demo.content.inthearea.page

interface InTheAreaRepository {
    fun getItems(): InTheAreaListing
}
