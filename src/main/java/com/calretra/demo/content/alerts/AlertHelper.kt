package com.calretra.demo.content.alerts

import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.TriggerManagerHelper
import com.calretra.sdk.core.callbacks.TriggerCallback
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct

/**
 * Chooses the screen to open for an SSP act, product or category from its calretraTrigger.
 */
class AlertHelper(private val triggerManagerHelper: TriggerManagerHelper) {
    fun solve(
        sspAct: SspAct,
        contentNavigator: ContentScreenNavigator,
        parent: FragmentActivity,
        navigationEvent: CheckoutNavigationEvent,
        triggerCallback: TriggerCallback? = null
    ) {
        // A Calretra trigger takes precedence over every other rule.
        if (triggerManagerHelper.isCalretraTrigger(sspAct.calretraTrigger)) {
            triggerManagerHelper.trigger(
                sspAct.calretraTrigger,
                contentNavigator,
                parent,
                navigationEvent,
                triggerCallback
            )
        } else {
            val pageBuildingBlock = sspAct.pageBuildingBlocks
            // The order matters: building blocks win over the information-page flag, which wins
            // over a valid URL. Anything else opens the default act screen.
            if (pageBuildingBlock?.isNotEmpty() == true) {
                contentNavigator.setSspActPageBuildingBlockFragment(sspAct, navigationEvent)
            } else if (sspAct.isInformationPage) {
                contentNavigator.setInformationFragment(sspAct)
            } else if (URLUtil.isValidUrl(sspAct.calretraTrigger)) {
                contentNavigator.setCustomWebviewFragment(sspAct.calretraTrigger)
            } else {
                contentNavigator.setSspActFragment(sspAct, navigationEvent)
            }
        }
    }

    fun solve(
        sspProduct: SspProduct,
        contentNavigator: ContentScreenNavigator,
        parent: FragmentActivity,
        navigationEvent: CheckoutNavigationEvent,
        triggerCallback: TriggerCallback? = null
    ) {
        // Products have no fallback. A trigger that is neither a Calretra trigger nor a valid URL
        // does nothing, and parent is only used on the trigger path.
        if (triggerManagerHelper.isCalretraTrigger(sspProduct.calretraTrigger))
            triggerManagerHelper.trigger(
                sspProduct.calretraTrigger,
                contentNavigator,
                parent,
                navigationEvent,
                triggerCallback
            )
        else if (URLUtil.isValidUrl(sspProduct.calretraTrigger)) {
            contentNavigator.setCustomWebviewFragment(sspProduct.calretraTrigger)
        }
    }

    fun solve(
        sspCategory: SspCategory,
        contentNavigator: ContentScreenNavigator,
        parent: FragmentActivity,
        navigationEvent: CheckoutNavigationEvent,
        triggerCallback: TriggerCallback? = null
    ) {
        // Same rules as for products: anything other than a Calretra trigger or a valid URL is
        // ignored.
        if (triggerManagerHelper.isCalretraTrigger(sspCategory.calretraTrigger)) {
            triggerManagerHelper.trigger(
                sspCategory.calretraTrigger,
                contentNavigator,
                parent,
                navigationEvent,
                triggerCallback
            )
        } else if (URLUtil.isValidUrl(sspCategory.calretraTrigger)) {
            contentNavigator.setCustomWebviewFragment(sspCategory.calretraTrigger)
        }
    }
}
