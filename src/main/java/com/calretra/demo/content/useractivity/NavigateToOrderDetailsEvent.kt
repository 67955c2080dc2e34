/*
 * NavigateToHistoryEvent subtype that carries the OrderDetails to navigate to.
 */
package com.calretra.demo.content.useractivity

import com.calretra.sdk.model.history.OrderDetails

data class NavigateToOrderDetailsEvent(val orderDetails: OrderDetails) : NavigateToHistoryEvent()
