/*
 * Enumerates four error states; the enum adds no behaviour of its own.
 */
package com.calretra.common.error_handler.domain

enum class ErrorState {
    CREATED,
    PROCESSING,
    FINISHED,
    ABORTED;
}
