/*
 * Carries one area item: ids, title, content, distance, location, optional thumbnail.
 */
package com.calretra.rxp.client.data.model

data class MyAreaResponse(val id: Long, val engagementId: String, val title: String, val content: String, val distance: Long, val location: Coordinates, val thumbnailUrl: String? = null)
