/*
 * Contract for showing, hiding and selecting navigation pages and for routing URIs.
 */
package com.calretra.demo.content.navigation

import android.net.Uri

interface NavigationController {
    fun showNavigation()
    fun hideNavigation()
    fun selectPageIcon(id: Int)
    fun selectPage(id: Int)

    fun handleUri(uri: Uri)
}
