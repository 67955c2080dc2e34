package com.calretra.common.logs

/**
 * The signed-in user that log reports are tagged with.
 */
data class User(
    val id: String?,
    val username: String?,
    val email: String?
)
