/*
 * Same fields as UserActivityActSubmissionItem, but its own type, so is-checks and equality tell
 * them apart.
 */
package com.calretra.demo.content.useractivity

data class UserActivityActSubmissionLegacyItem(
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
