/*
 * Declares the one call the view model uses to obtain a paged in-the-area listing.
 */
package com.calretra.in_the_area_ssp.page

interface InTheAreaRepository {
    fun getItems(): InTheAreaListing
}
