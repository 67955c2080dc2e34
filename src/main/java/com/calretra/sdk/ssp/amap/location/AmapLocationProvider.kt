package com.calretra.sdk.ssp.amap.location

import com.amap.api.location.AMapLocationClientOption
import com.calretra.sdk.location.LocationPriority

/**
 * The when is exhaustive over LocationPriority, so adding a priority will not compile until it is
 * mapped here.
 */
internal fun LocationPriority.toAmap() = when (this) {
    LocationPriority.HIGH_ACCURACY -> AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
    LocationPriority.BALANCED -> AMapLocationClientOption.AMapLocationMode.Device_Sensors
    LocationPriority.BATTERY_SAVING -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
}
