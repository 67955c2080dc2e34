package com.calretra.demo.content.checkout

import com.calretra.demo.content.assets.AssetData
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.useractivity.UserActivityEventsFragment

/**
 * Sealed class representing various navigation events related to checkout and merchant interactions.
 */
sealed class NavigateEvent {

    /**
     * Object representing the event when the back button is pressed.
     */
    object OnBackPressedEvent : NavigateEvent()

    /**
     * Object representing the event to set the Mall fragment.
     */
    object SetMallFragmentEvent : NavigateEvent()

    /**
     * Object representing the event to set the Scan fragment.
     */
    object SetScanFragmentEvent : NavigateEvent()

    /**
     * Class representing the event to set the User Activity fragment.
     *
     * @property targetTab Specifies the target tab for the User Activity fragment.
     */
    class SetUserActivityFragmentEvent(val targetTab: UserActivityEventsFragment.HistoryEventType) : NavigateEvent()

    /**
     * Object representing the event to set the Cart fragment.
     */
    object SetCartFragmentEvent : NavigateEvent()

    /**
     * Object representing the event to set the Alerts fragment.
     */
    object SetAlertsFragmentEvent : NavigateEvent()

    /**
     * Object representing the event to set the In the Area fragment.
     */
    object SetInTheAreaFragmentEvent : NavigateEvent()

    /**
     * Class representing the event to set the PDF Reader fragment.
     *
     * @property assetData The asset data to be displayed in the PDF Reader.
     */
    class SetPdfReaderFragmentEvent(val assetData: AssetData) : NavigateEvent()

    /**
     * Class representing the event to set the Merchant fragment.
     *
     * @property navigationEvent The checkout navigation event associated with the Merchant fragment.
     */
    class SetMerchantFragment(val navigationEvent: CheckoutNavigationEvent) : NavigateEvent()
}
