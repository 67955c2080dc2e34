/*
 * Builds and sends event reports for scan results (audio, QR, image), geo zones and engagements
 * through an EventReportManager injected with setEventReportManager. Until it is injected, the
 * safe call drops every report without any error. The public methods map a protocol string or
 * content result to an EventReport type and pull out service, engagement and merchant identifiers.
 * All of them then feed one private builder, which adds device, app, entity and
 * last-known-location details. Delivery success and failure are only logged.
 */
package com.calretra.demo.content.helper

import android.os.Build
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.demo.ContentResult
import com.calretra.demo.ContentResult.CategoryResult
import com.calretra.demo.ContentResult.ProductResult
import com.calretra.demo.ContentResult.SspActResult
import com.calretra.demo.ContentResult.SspCategoryResult
import com.calretra.demo.ContentResult.SspProductResult
import com.calretra.demo.DESIRED_SSP_IMAGE_WIDTH
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.inthearea.NearbyEngagementsManagerProvider
import com.calretra.sdk.core.callbacks.SendEventReportCallback
import com.calretra.sdk.core.managers.EventReportManager
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.report.EventReport
import com.calretra.sdk.model.report.EventReport.Type
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.resolver.ResolverError
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.model.SspObject
import timber.log.Timber

class EventReportManagerHelper(entityProvider: EntityProvider) {
    /**
     * Null until setEventReportManager is called, so reports made earlier are neither queued nor
     * sent.
     */
    private var eventReportManager: EventReportManager? = null

    /**
     * Worked out once on the first report, for example "14 (SDK 34)", and reused afterwards
     * because Build values do not change at runtime.
     */
    private val osVersion: String by lazy { "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})" }
    /**
     * Lazy, so the entity provider is read at the first report rather than at construction; later
     * changes to its entityId are not picked up.
     */
    private val entityId: String by lazy { entityProvider.entityId }
    private val locationHelper: LocationHelper by lazy {
        DependencyProvider.getInstance().appDataProvider().locationHelper
    }

    /**
     * Read again on every report so each one carries the latest known fix; null when the helper
     * has no last known location.
     */
    private val location: CalretraLocation?
        get() = locationHelper.lastKnownLocation?.calretraLocation

    private fun sendEventReport(
        type: Type,
        serviceId: String,
        engagementName: String?,
        engagementId: String?,
        merchantId: String?,
        isSuccess: Boolean
    ) {

        // The service id fills both the service id and scan id fields, and isSuccess becomes the
        // engagement lookup flag.
        eventReportManager?.sendEventReport(
            EventReport.Builder()
                .setType(type)
                .setServiceId(serviceId)
                .setScanId(serviceId)
                .setPhoneModel(Build.MODEL)
                .setPhoneManufacturer(Build.MANUFACTURER)
                .setOsVersion(osVersion)
                .setEngagementName(engagementName)
                .setEngagementLookupSucceeded(isSuccess)
                .setEngagementId(engagementId)
                .setApplicationVersionName(FlavorHelper.getInstance().versionName)
                .setApplicationId(FlavorHelper.getInstance().appId)
                .setEntityId(entityId)
                .setMerchantId(merchantId)
                .setLocation(location)
                .build(),
            object : SendEventReportCallback() {
                override fun onSuccess() {
                    Timber.i("Event report was send successfully.")
                }

                override fun onError(error: CalretraError) {
                    Timber.e(error.ioException, error.message)
                }
            }
        )
    }

    /**
     * Reports built from SSP objects always count as successful lookups.
     */
    private fun sendEventReport(eventType: Type, sspObject: SspObject) {
        val serviceId = sspObject.serviceId
        val engagementName = sspObject.engagementName
        val engagementId = sspObject.engagementId
        val merchantId = sspObject.merchantId

        sendEventReport(
            eventType,
            serviceId,
            engagementName,
            engagementId,
            merchantId,
            true
        )
    }

    /**
     * Reports a failed lookup with empty service id, engagement name and engagement id and no
     * merchant, so only the device, app, entity and location fields carry data.
     */
    fun sendFailedToResolveEvent(type: Type) {
        sendEventReport(
            type,
            "",
            "",
            "",
            null,
            false
        )
    }

    fun sendGeoZoneEventReport(sspObject: SspObject) {
        sendEventReport(Type.GeoZone, sspObject)
    }

    /**
     * Only the three listed protocols produce a report: AFRE maps to Audio, QRCODE to QR and KE to
     * Image. Any other protocol is ignored.
     */
    fun sendResolverErrorEvent(resolverError: ResolverError) {
        when (resolverError.payload.protocol) {
            "AFRE" -> sendFailedToResolveEvent(Type.Audio)
            "QRCODE" -> sendFailedToResolveEvent(Type.QR)
            "KE" -> sendFailedToResolveEvent(Type.Image)
            else -> return
        }
    }

    fun sendContentResultEvent(contentResult: ContentResult) {
        // Uses the same protocol-to-type mapping as sendResolverErrorEvent; an unknown protocol
        // returns before any report is built.
        val eventType = when (contentResult.payload.protocol) {
            "AFRE" -> Type.Audio
            "QRCODE" -> Type.QR
            "KE" -> Type.Image
            else -> return
        }

        // Only the five listed result kinds are reported; any other ContentResult subclass sends
        // nothing.
        when (contentResult) {
            is SspActResult -> sendEventReport(eventType, contentResult.sspAct)
            is SspProductResult -> sendEventReport(eventType, contentResult.sspProduct)
            is SspCategoryResult -> sendEventReport(
                eventType,
                contentResult.sspCategory
            )
            is CategoryResult -> sendCategoryEvent(
                eventType,
                contentResult.category,
                contentResult.merchantId
            )
            is ProductResult -> sendProductEvent(eventType, contentResult.product)
            else -> {}
        }
    }

    /**
     * Product reports carry an empty service id; the product title and id are used as the
     * engagement name and id.
     */
    fun sendProductEvent(type: Type, product: Product) {
        val engagementName = product.title
        val engagementId = product.id
        val merchantId = product.merchantId

        sendEventReport(
            type,
            "",
            engagementName,
            engagementId,
            merchantId,
            true
        )
    }

    /**
     * The merchant id comes from the caller rather than from the category.
     */
    fun sendCategoryEvent(type: Type, category: Category, merchantId: String) {
        val engagementName = category.name
        val engagementId = category.id

        sendEventReport(
            type,
            "",
            engagementName,
            engagementId,
            merchantId,
            true
        )
    }

    fun setEventReportManager(eventReportManager: EventReportManager) {
        this.eventReportManager = eventReportManager
    }

    /**
     * Resolves the engagement id asynchronously through the SSP act manager. A successful but null
     * response sends nothing, while an error sends a failed-lookup report of the same type.
     */
    fun sendEngagementEvent(type: Type, engagementId: String) {
        NearbyEngagementsManagerProvider.sspActManager.getResolveResponseFromEngagementId(
            DESIRED_SSP_IMAGE_WIDTH,
            engagementId,
            object : SspFromEngagementInterface {
                override fun onResponseFromEngagementSuccess(sspObject: SspObject?) {
                    sspObject?.let {
                        sendEventReport(type, sspObject)
                    }
                }

                override fun onError(calretraError: CalretraError) {
                    sendFailedToResolveEvent(type)
                }
            }
        )
    }
}
