package com.calretra.demo.content.common

/**
 * Class defining the source of the checkout flow
 */
enum class CheckoutSource {
    /**
     * Enum for mall screen
     */
    MALL,

    /**
     * Enum for cart screen
     */
    CART,

    /**
     * Enum for scan screen
     */
    SCAN,

    /**
     * Enum for bgl scan screen
     */
    BGL_SCAN,

    /**
     * Enum for notification center screen
     */
    NOTIFICATION_CENTER,

    /**
     * Enum for in the area screen
     */
    IN_THE_AREA,

    /**
     * Enum for geofence notification screen
     */
    GEOFENCE_NOTIFICATION,

    /**
     * Enum for deep link uri
     */
    DEEP_LINK_URI,

    /**
     * Enum for history screen
     */
    HISTORY
}
