/*
 * The states derived by UserProviderImpl.userState: no user, guest, or regular.
 */
package com.calretra.common.dataprovider

enum class UserState {
    NOT_LOGGED,
    GUEST,
    REGULAR
}
