/*
 * Resolves deep-link trigger URLs through a TriggerManager, holding requests made before a manager
 * is set and replaying them in order once one arrives. An optional UrlVerificator gates which
 * hosts are accepted, and a null or rejected URL goes straight to onBadTrigger. trigger wraps
 * resolveTrigger with a callback that opens a product or category screen, resolves
 * engagement-based results through the SSP act manager and AlertHelper, and shows a toast for bad
 * links. Each outcome is then forwarded to an optional caller callback.
 */
package com.calretra.demo.content.helper

import androidx.fragment.app.FragmentActivity
import com.calretra.base.R
import com.calretra.common.extensions.TAG
import com.calretra.demo.DESIRED_SSP_IMAGE_WIDTH
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.alerts.AlertHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.inthearea.SspActManagerProvider
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.ToastUtils
import com.calretra.sdk.UrlVerificator
import com.calretra.sdk.core.callbacks.TriggerCallback
import com.calretra.sdk.core.managers.TriggerManager
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ScannedData
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.SspProduct
import java.util.ArrayDeque

class TriggerManagerHelper {
    /**
     * Requests made while triggerManager is null wait here; add appends to the tail and the
     * iterator walks from the head, so replay keeps request order.
     */
    private val resolveTriggerParamQueue: ArrayDeque<ResolveTriggerParam> = ArrayDeque()

    private var triggerManager: TriggerManager? = null

    private var hostVerificator: UrlVerificator? = null

    /**
     * Passing null clears the manager, so later requests queue again; entries already queued stay
     * until a non-null manager is set.
     */
    fun setTriggerManager(triggerManager: TriggerManager?) {
        this.triggerManager = triggerManager
        if (this.triggerManager == null) {
            return
        }
        // Replay triggers that were requested before the manager was available
        val iterator: MutableIterator<ResolveTriggerParam> = resolveTriggerParamQueue.iterator()
        while (iterator.hasNext()) {
            val param: ResolveTriggerParam = iterator.next()
            // Each entry is removed before it is resolved; because the manager is now set,
            // resolveTrigger dispatches it instead of re-queuing it. The host check runs again on
            // replay, so a verificator set in the meantime can turn a queued URL into
            // onBadTrigger.
            iterator.remove()
            resolveTrigger(param.url, param.resolveTriggerCallback)
        }
    }

    fun setHostVerificator(hostVerificator: UrlVerificator) {
        this.hostVerificator = hostVerificator
    }

    /**
     * With a verificator, the host check is done here and the SDK check gets false as its second
     * argument; without one, the SDK check gets true.
     */
    fun isCalretraTrigger(url: String?): Boolean {
        val hostVerificator = this.hostVerificator
        if (hostVerificator != null) {
            return hostVerificator.isValid(url) && TriggerManager.isCalretraTrigger(url, false)
        }
        return TriggerManager.isCalretraTrigger(url, true)
    }

    fun trigger(
        uri: String,
        contentNavigator: ContentScreenNavigator,
        parent: FragmentActivity,
        navigationEvent: CheckoutNavigationEvent,
        triggerCallback: TriggerCallback? = null,
    ) {
        // Each result is handled locally first, by navigating or showing a toast, and only then
        // forwarded to triggerCallback when one was given.
        resolveTrigger(uri, object : TriggerCallback() {
            override fun onProductResult(product: Product, categoryId: String) {
                contentNavigator.setProductFragment(product, navigationEvent)
                triggerCallback?.onProductResult(product, categoryId)
            }

            override fun onCategoryResult(category: Category, merchantId: String) {
                // The category screen opens with an empty list and false for its fourth argument.
                contentNavigator.setCategoryFragment(
                    merchantId,
                    category,
                    emptyList(),
                    false,
                    navigationEvent,
                )
                triggerCallback?.onCategoryResult(category, merchantId)
            }

            override fun onOtherResult(scannedData: ScannedData?) {
                val engagementId: String? = scannedData?.getEngagementId()
                // Other results without an engagement id go through this object's own
                // onBadTrigger, so the toast shows and the caller is notified.
                if (scannedData == null || engagementId == null) {
                    onBadTrigger()
                    return
                }
                SspActManagerProvider.sspActManager.getResolveResponseFromEngagementId(
                    DESIRED_SSP_IMAGE_WIDTH,
                    engagementId,
                    object : SspFromEngagementInterface {
                        override fun onResponseFromEngagementSuccess(sspObject: SspObject?) {
                            val alertHelper: AlertHelper = DependencyProvider.getInstance().appDataProvider().alertHelper

                            // A null sspObject, or a subtype not listed below, opens nothing, yet
                            // triggerCallback still receives onOtherResult. Each branch
                            // smart-casts sspObject, so each solve call is resolved against that
                            // specific type.
                            if (sspObject != null) {
                                when (sspObject) {
                                    is SspAct -> alertHelper.solve(sspObject, contentNavigator, parent, navigationEvent)
                                    is SspProduct -> alertHelper.solve(sspObject, contentNavigator, parent, navigationEvent)
                                    is SspCategory -> alertHelper.solve(sspObject, contentNavigator, parent, navigationEvent)
                                }
                            }
                            triggerCallback?.onOtherResult(scannedData)
                        }

                        override fun onError(error: CalretraError) {
                            // A failed engagement lookup is both logged and reported to the caller
                            // as a scan error carrying the original scannedData.
                            ErrorUtils.printFailure(error)
                            triggerCallback?.onScanError(error, scannedData)
                        }
                    },
                )

            }

            override fun onBadTrigger() {
                val tag: String = parent.TAG
                ToastUtils.showCustomToast(parent, parent.getString(R.string.bad_deep_link), tag)
                triggerCallback?.onBadTrigger()
            }

            override fun onScanError(
                calretraError: CalretraError,
                scannedData: ScannedData?,
            ) {
                // Unlike the engagement failure above, an SDK scan error is either forwarded or
                // logged, never both.
                if (triggerCallback != null) {
                    triggerCallback.onScanError(calretraError, scannedData)
                } else {
                    ErrorUtils.printFailure(calretraError)
                }
            }
        })
    }

    fun resolveTrigger(url: String?, resolveTriggerCallback: TriggerCallback) {
        val hostVerificator = this.hostVerificator
        // Checks run in order: a null URL, then the host check, and only then dispatch to the
        // manager or the queue.
        if (url == null) {
            resolveTriggerCallback.onBadTrigger()
            return
        } else if (hostVerificator != null && !hostVerificator.isValid(url)) {    // not our url
            resolveTriggerCallback.onBadTrigger()
            return
        }

        val triggerManager = this.triggerManager
        if (triggerManager != null) {
            triggerManager.resolveTrigger(url, resolveTriggerCallback)
        } else {
            // At this point url is smart-cast to non-null, so queued entries never hold a null
            // URL.
            resolveTriggerParamQueue.add(ResolveTriggerParam(url, resolveTriggerCallback))
        }
    }

    /**
     * Pairs a URL with its callback until setTriggerManager replays it.
     */
    private class ResolveTriggerParam(val url: String, val resolveTriggerCallback: TriggerCallback)
}
