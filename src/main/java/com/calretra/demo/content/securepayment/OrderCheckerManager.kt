package com.calretra.demo.content.securepayment

import android.os.Handler
import android.os.Looper
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.sdk.core.interfaces.OrderStatusCallback
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.history.OrderStatusModel
import com.calretra.sdk.model.network.CalretraError
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Class for checking order status every N seconds
 *
 */
class OrderCheckerManager(

    private val orderId: String,
    private val delayInSeconds: Long,
    private val userActivityManagerHelper: UserActivityManagerHelper,
    private val callback: OrderCheckerManagerCallback,
    private val repeatsMax: Int = 60,
    private val handler: Handler = Handler(Looper.getMainLooper()),
) {
    /**
     * Set once checking begins; restartTransactionChecking does nothing until
     * startTransactionChecking has been called.
     */
    private var checkingStarted = false

    /**
     * Counts every answer, success or error, and is compared with repeatsMax before each new poll.
     */
    private var repeatsCounter = 0

    private var transactionFinished = false

    /**
     * Holds the latest failure and is cleared by any successful answer, so the final callback
     * reports an error only if the last attempt failed.
     */
    private var error: CalretraError? = null

    /**
     * Only read when scheduling and when sending the next poll, so a request already in flight
     * still delivers its result.
     */
    private var isCanceled = false

    /**
     * Start transaction checking
     */
    fun startTransactionChecking() {
        checkingStarted = true
        attemptToGetOrderStatus()
    }

    /**
     * Restart transaction checking
     */
    fun restartTransactionChecking() {
        if (checkingStarted) {
            // Gives a fresh budget of repeatsMax polls.
            repeatsCounter = 0
            startTransactionChecking()
        }
    }

    /**
     * Is transaction completed, final result was returned
     */
    fun isTransactionFinished(): Boolean {
        return transactionFinished
    }

    /**
     * Cancel manager, this stops further status checks
     */
    fun cancelManager() {
        isCanceled = true
    }

    /**
     * Call check order status with delay
     */
    private fun checkOrderStatusWithDelay() {
        // Runs on the handler's looper, the main looper by default. With a delay of 5 seconds and
        // 60 repeats, polling lasts about 5 minutes.
        handler.postDelayed({
            if (!isCanceled) {
                attemptToGetOrderStatus()
            }
        }, TimeUnit.SECONDS.toMillis(this.delayInSeconds))
    }

    /**
     * Attempt to get order status
     */
    private fun attemptToGetOrderStatus() {
        userActivityManagerHelper.attemptToGetOrderStatus(orderId, object : OrderStatusCallback {
            /**
             * On order status success
             *
             * @param orderStatusModel OrderStatusModel
             */
            override fun onGetOrdersStatusSuccess(orderStatusModel: OrderStatusModel) {
                repeatsCounter += 1
                error = null
                when (orderStatusModel.status) {
                    // Non-final statuses poll again after the delay.
                    OrderStatus.PROCESSING, OrderStatus.PENDING -> {
                        recallCheckOrderStatusWithDelay()
                    }
                    OrderStatus.COMPLETED -> {
                        transactionFinished = true
                        callback.onSuccess()
                    }
                    else -> {
                        transactionFinished = true
                        callback.onSuccess()
                    }
                }
            }

            /**
             * On error
             * @param error CalretraError
             */
            override fun onError(error: CalretraError) {
                repeatsCounter += 1
                this@OrderCheckerManager.error = error
                recallCheckOrderStatusWithDelay()
            }
        })
    }

    /**
     * Recall check order status with delay
     * or showError
     * or onMaxAttemptReached
     */
    private fun recallCheckOrderStatusWithDelay() {
        if (!isCanceled) {
            // With repeatsMax 60, polling stops after the 60th answer.
            if (repeatsCounter < repeatsMax) {
                checkOrderStatusWithDelay()
            } else {
                val err = this.error
                if (err != null) {
                    callback.onError(err)
                } else {
                    callback.onMaxAttemptReached()
                }
            }
        } else {
            Timber.d("Someone canceled OrderCheckerManager")
        }
    }
}
