/*
 * Progress values that a NetworkState can take.
 */
package com.calretra.common.datasource

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
