/*
 * Plain data for one notification; only thumbnailUrl may be null.
 */
package com.calretra.rxp.client.data.model

data class NotificationModel(
  val title: String,
  val subtitle: String,
  val groupKey: String,
  val isGroupSummary: Boolean,
  val thumbnailUrl: String?,
)
