/*
 * Converts area-listing types from com.calretra.rxp.model into the same-named classes of the
 * client data model, copying fields one to one. A slice's meta goes through the nullable
 * PageMetadata mapper, and each data entry goes through the MyAreaResponse mapper. That mapper in
 * turn sends its location through the Coordinates mapper.
 */
package com.calretra.rxp.client

import com.calretra.rxp.client.data.model.Coordinates
import com.calretra.rxp.client.data.model.PageMetadata
import com.calretra.rxp.client.data.model.SliceOfMyAreaResponse
import com.calretra.rxp.enums.toRXPCoordinateSystem
import com.calretra.rxp.model.MyAreaResponse

/**
 * A null data list stays null rather than becoming empty, and entry order is kept.
 */
fun com.calretra.rxp.model.SliceOfMyAreaResponse.toRxpModel(): SliceOfMyAreaResponse =
    SliceOfMyAreaResponse(
        meta = this.meta.toRxpModel(),
        data = this.data?.map { it.toRxpModel() }
    )

/**
 * The source location keeps its place, and its coordinate system is converted by
 * toRXPCoordinateSystem.
 */
fun MyAreaResponse.toRxpModel(): com.calretra.rxp.client.data.model.MyAreaResponse =
    com.calretra.rxp.client.data.model.MyAreaResponse(
        id = this.id,
        engagementId = this.engagementId,
        title = this.title,
        content = this.content,
        distance = this.distance,
        location = this.location.toRxpModel(),
        thumbnailUrl = this.thumbnailUrl
    )

fun com.calretra.rxp.model.Coordinates.toRxpModel(): Coordinates =
    Coordinates(
        latitude = this.latitude,
        longitude = this.longitude,
        radius = this.radius,
        coordinateSystem = this.coordinateSystem.toRXPCoordinateSystem()
    )

/**
 * On a null receiver it returns null; otherwise it copies offset, limit and total unchanged.
 */
fun com.calretra.rxp.model.PageMetadata?.toRxpModel(): PageMetadata? =
    this?.run {
        PageMetadata(
            offset = this.offset,
            limit = this.limit,
            total = this.total
        )
    }
