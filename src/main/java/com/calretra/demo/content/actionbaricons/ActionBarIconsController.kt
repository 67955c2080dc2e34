/*
 * Declares visibility switches for the cart, notification and back action bar icons.
 */
package com.calretra.demo.content.actionbaricons

interface ActionBarIconsController {
    var isCartIconVisible: Boolean
    var isNotificationIconVisible: Boolean
    var isBackIconVisible: Boolean
}
