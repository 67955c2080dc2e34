/*
 * Act-submission activity entry; id, time and date are also passed to UserActivityItem.
 */
package com.calretra.demo.content.useractivity

data class UserActivityActSubmissionItem(
    private val actDetailsId: String,
    val actName: String,
    val date: String,
    val longTime: Long
) : UserActivityItem(actDetailsId, longTime, date) {

    /**
     * Data-class copy keeps this subtype and every field.
     */
    override fun copyItem(): UserActivityItem {
        return copy()
    }

}
