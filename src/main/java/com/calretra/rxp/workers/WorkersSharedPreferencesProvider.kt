/*
 * String constants, each prefixed "worker.", naming stored values: a tracking latitude and
 * longitude, and the millisecond times of tag listing, tag update, tracking, check-in, geozone
 * push and my-area fetch.
 */
package com.calretra.rxp.workers

const val TRACKING_LAT = "worker.tracking.lat"
const val TAGS_LIST_TIME_MILLISECONDS = "worker.tags.list.time.milliseconds"
const val TAGS_UPDATE_TIME_MILLISECONDS = "worker.tags.update.time.milliseconds"
const val TRACKING_LONG = "worker.tracking.long"
const val TRACKING_TIME_MILLISECONDS = "worker.tracking.time.milliseconds"
const val CHECKIN_TIME_MILLISECONDS = "worker.checkin.time.milliseconds"
const val GEOZONE_PUSH_TIME_MILLISECONDS = "worker.geozone.push.time.milliseconds"
const val MYAREA_GET_TIME_MILLISECONDS = "worker.myarea.get.time.milliseconds"
