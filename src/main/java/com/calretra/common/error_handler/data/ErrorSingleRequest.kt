/*
 * Error for a single request; unless another typeID is passed, every instance shares TYPE_HEADER,
 * so queuing a new one completes any such error already queued.
 */
package com.calretra.common.error_handler.data

class ErrorSingleRequest(
    override val msg: String,
    override val displayCallback: (BaseError) -> Unit = { _ -> },
    override val retryAction: () -> Unit = {},
    override val originalError: Any,
    override val typeID: String = TYPE_HEADER,
) : BaseError(
    typeID = typeID,
    msg = msg,
    originalError = originalError,
    displayCallback = displayCallback,
    retryAction = retryAction,
) {

    companion object{
        const val TYPE_HEADER = "SingleRequestError: "
    }
}
