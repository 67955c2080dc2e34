/*
 * Turns a 3-D Secure start event into a WebView page and then follows the order until it can hand
 * off to a result screen. The event's form JSON is rendered into HTML and published through
 * paymentSecureHtml. The page is rebuilt when onIframeSubmit flips iframeSubmitted, or when a
 * CHALLENGE flow arrives during polling. Order status is tracked either by an OrderCheckerManager
 * started from startTransactionChecking or by the self-rescheduling handleSecure3DComputop loop on
 * a main-looper Handler. Both paths end by emitting a one-shot ShowTransactionProcessingEvent
 * and/or an error, and onCleared stops pending retries and the manager.
 */
package com.calretra.demo.content.securepayment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.product.ShowTransactionProcessingEvent
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.core.interfaces.OrderDetailsCallback
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.network.CalretraError

import org.json.JSONObject

import timber.log.Timber

/**
 * The constructor is private, so instances come only from the nested Factory, which supplies the
 * event and pulls the three helpers from DependencyProvider.
 */
class SecurePaymentViewModel private constructor(
    val event: Start3dSecureProcessEvent,
    private val stringProvider: StringProvider,
    private val userActivityManagerHelper: UserActivityManagerHelper,
    private val checkoutManagerHelper: CheckoutManagerHelper
) : ViewModel() {

    /**
     * Stays null until startTransactionChecking runs, so restartTransactionChecking,
     * abortTransaction and onCleared do nothing to it before then.
     */
    private var manager: OrderCheckerManager? = null
    private var transactionInterrupted: Boolean = false

    /**
     * Holds the latest page to load; it is posted from init, from onIframeSubmit and from the
     * CHALLENGE branch of handleSecure3DComputop, and the last post wins.
     */
    private val mutablePaymentSecureHtml = MutableLiveData<PaymentSecureHtmlEntity>()
    val paymentSecureHtml: LiveData<PaymentSecureHtmlEntity> = mutablePaymentSecureHtml

    /**
     * A one-shot navigation signal, assigned through value rather than postValue, and LiveData
     * accepts value only on the main thread.
     */
    private val onShowTransactionProcessingEvent = SingleLiveEvent<ShowTransactionProcessingEvent>()
    fun onShowTransactionProcessingEvent(): LiveData<ShowTransactionProcessingEvent> {
        return onShowTransactionProcessingEvent
    }

    private val errorMutableLiveData = SingleLiveEvent<CalretraError>()
    val errorLiveData: LiveData<CalretraError>
        get() = errorMutableLiveData

    /**
     * Runs before the later property initializers, so iframeSubmitted still holds the JVM default
     * false when this first page is built, and handler is not yet set.
     */
    init {
        mutablePaymentSecureHtml.postValue(
            PaymentSecureHtmlEntity(
                securePaymentFlowType = event.securePaymentFlowType,
                htmlContent = createPaymentSecureHtmlFromFormData(event)
            )
        )
    }

    /**
     * Picks one of three results: a non-empty "html" string (optString gives "" when it is absent)
     * is wrapped in a bare document; otherwise a present "action" key yields a self-posting form
     * page; otherwise the result is the empty string.
     */
    private fun createPaymentSecureHtmlFromFormData(event: Start3dSecureProcessEvent): String {
        Timber.d("createPaymentSecureHtmlFromFormData: $event")
        var result = ""
        val html = event.form.optString("html")
        if (html.isNotEmpty()) {
            result = "<!DOCTYPE html><html><head></head><body>$html</body></html>"
        } else if (event.form.has("action")) {
            val sb = StringBuilder()
            sb.append("<!DOCTYPE html><html>\n<head>\n")
            sb.append("<style type=\"text/css\">\n")
            sb.append("p.main {\n")
            sb.append("   font-size: 125%;\n")
            sb.append("   font-family: Roboto;\n")
            sb.append("   position: absolute;\n")
            sb.append("   top: 25%;\n")
            sb.append("   left: 10%;\n")
            sb.append("   right: 10%;\n")
            sb.append("   bottom: 25%;\n")
            sb.append("   visibility: hidden;\n")
            sb.append("}\n")
            sb.append("</style>\n")
            sb.append("</head>\n<body ")
            // Because && binds tighter than ||, the last clause is one unit: an iframe object with
            // no keys combined with ACI PayPal; a null iframe makes the safe call compare null
            // with 0, which is false. For example, FALLBACK_3DS with no iframe submitted gets no
            // onload and waits for the button.
            if (listOf(SecurePaymentFlowType.SECURE_3D, SecurePaymentFlowType.ECPAY)
                    .contains(event.securePaymentFlowType)
                || iframeSubmitted || event.iframe?.length() == 0 && event.paymentMethod == CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL
            ) {
                // The form name in this script must match the name attribute written on the form
                // below, or the automatic submit finds nothing.
                sb.append("onload=\"document.forms['red2ACSv1'].submit()\"")
            } else {
                sb.append("")
            }
            sb.append(">\n")
            // The button handler calls a global named listener, which the page itself does not
            // define, so it must be provided by the hosting WebView's JavaScript context;
            // otherwise the call throws a ReferenceError.
            sb.append("<script type=\"text/javascript\">\n")
            sb.append("   function buttonClick() {\n")
            sb.append("      listener.onClick();\n")
            sb.append("   }\n")
            sb.append("</script>\n")
            sb.append("<form id=\"webform0\" name=\"red2ACSv1\" method=\"POST\" action=\"")
            // Action, keys and values are all passed through htmlEncode, so quotes and angle
            // brackets in the JSON cannot break out of the attribute values.
            sb.append(TextUtils.htmlEncode(event.form.getString("action")))
            sb.append("\" accept_charset=\"UTF-8\">\n")

            // Each entry of the nested "params" object becomes one hidden input.
            val paramsJsonObject = event.form.optJSONObject("params")
            if (paramsJsonObject != null) {
                val paramsKeys = paramsJsonObject.keys()
                while (paramsKeys.hasNext()) {
                    val key = paramsKeys.next()
                    val value = paramsJsonObject.getString(key)
                    sb.append("<input type=\"hidden\" name=\"")
                    sb.append(TextUtils.htmlEncode(key))
                    sb.append("\" value=\"")
                    sb.append(TextUtils.htmlEncode(value))
                    sb.append("\" />\n")
                }
            }
            // Every remaining top-level key also becomes a hidden input, so
            // {"action":"u","params":{"a":"1"},"MD":"x"} posts a=1 and then MD=x; skipping action
            // and params keeps the URL and the nested object out of the post body.
            val keys = event.form.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (listOf("action", "params").contains(key)) {
                    continue
                }
                val value = event.form.getString(key)
                sb.append("<input type=\"hidden\" name=\"")
                sb.append(TextUtils.htmlEncode(key))
                sb.append("\" value=\"")
                sb.append(TextUtils.htmlEncode(value))
                sb.append("\" />\n")
            }
            // The p.main rule above sets visibility hidden, so this message and the button are not
            // shown unless something in the page changes that style.
            sb.append("<center><p class=\"main\">\n")
            sb.append("${stringProvider.getString(R.string.secure_payment_continue_message)}<br><br>\n")
            sb.append("<button type=\"submit\" class=\"buttonSub\" name=\"submitBtn\" onClick=\"buttonClick()\" font-size=\"150%\" >")
            sb.append(stringProvider.getString(R.string.secure_payment_please_click_here_to_continue))
            sb.append("</button>\n")
            sb.append("</p></center>\n")
            sb.append("</form>\n")
            // The secondary form is emitted only before onIframeSubmit; it adds a zero-size frame,
            // a form posting to the iframe's action, and a submitIframe() function that something
            // outside this markup must call.
            if (event.iframe != null && event.iframe.has("action")) {
                if (!iframeSubmitted) {
                    sb.append("<iframe width=\"0\" height=\"0\" src=\"about:blank\" name=\"hidden_frame\"></iframe>")
                    sb.append("<form name=\"form_iframe\" method=\"POST\" action=\"")
                    sb.append(TextUtils.htmlEncode(event.iframe.getString("action")))
                    sb.append("\">\n")
                    val paramsJsonObjectIframe =
                        event.iframe.optJSONObject("params")
                    if (paramsJsonObjectIframe != null) {
                        val keysIframe = paramsJsonObjectIframe.keys()
                        while (keysIframe.hasNext()) {
                            val key = keysIframe.next()
                            val value = paramsJsonObjectIframe.getString(key)
                            sb.append("<input type=\"hidden\" name=\"")
                            sb.append(TextUtils.htmlEncode(key))
                            sb.append("\" value=\"")
                            sb.append(TextUtils.htmlEncode(value))
                            sb.append("\" />\n")
                        }
                    }
                    sb.append("</form>\n")
                    sb.append("<script type=\"text/javascript\">\n")
                    sb.append("function submitIframe() {")
                    sb.append("document.forms['form_iframe'].submit()\n")
                    sb.append("}")
                    sb.append("</script>\n")
                }
            }
            sb.append("</body>\n</html>")
            result = sb.toString()
        }

        return result
    }

    fun onTransactionInterrupted() {
        transactionInterrupted = true
    }

    /**
     * The manager polls event.orderId with a 2-second delay. Its errors go straight to
     * errorLiveData, success triggers one more details fetch so the next screen gets a
     * HistoryVariant, and reaching the attempt limit navigates with the event's original
     * orderVariant.
     */
    fun startTransactionChecking() {
        manager = OrderCheckerManager(
            orderId = event.orderId,
            delayInSeconds = 2L,
            userActivityManagerHelper = userActivityManagerHelper,
            callback = object : OrderCheckerManagerCallback {
                override fun onError(error: CalretraError) {
                    errorMutableLiveData.postValue(error)
                }

                override fun onSuccess() {
                    userActivityManagerHelper.attemptToGetOrderDetails(
                        event.orderId,
                        object : OrderDetailsCallback {
                            override fun onGetOrdersDetailsSuccess(orderDetails: OrderDetails) {
                                onShowTransactionProcessingEvent.value =
                                    ShowTransactionProcessingEvent(OrderVariant.HistoryVariant(orderDetails))
                            }

                            override fun onError(error: CalretraError) {
                                errorMutableLiveData.postValue(error)
                            }

                        })
                }

                override fun onMaxAttemptReached() {
                    onShowTransactionProcessingEvent.value =
                        ShowTransactionProcessingEvent(event.orderVariant)
                }
            }
        ).also {
            it.startTransactionChecking()
        }
    }

    fun restartTransactionChecking() {
        manager?.restartTransactionChecking()
    }

    /**
     * The abort request is sent only when a manager exists and reports the transaction unfinished,
     * and its outcome is only logged; nothing is posted to the UI.
     */
    fun abortTransaction() {
        manager?.takeIf { !it.isTransactionFinished() }?.let {
            checkoutManagerHelper.abortOrder(event.orderId, object : CheckoutManagerHelper.AbortOrderCallback {
                override fun onAbortSuccessful() {
                    Timber.i("Purchase aborted: ${event.orderId}")
                }

                override fun onError(calretraError: CalretraError) {
                    Timber.e("Error aborting purchase id ${event.orderId} : ${calretraError.message}")
                }
            })
        }
    }

    /**
     * Readable from outside but set only through onIframeSubmit; once true, regenerated pages drop
     * the iframe block and gain the onload auto-submit.
     */
    var iframeSubmitted = false
        private set

    /**
     * Rebuilding from the same event with the flag now true replaces the page rather than patching
     * it.
     */
    fun onIframeSubmit() {
        iframeSubmitted = true
        mutablePaymentSecureHtml.postValue(
            PaymentSecureHtmlEntity(
                securePaymentFlowType = event.securePaymentFlowType,
                htmlContent = createPaymentSecureHtmlFromFormData(event)
            )
        )
    }

    /**
     * Bound to the main looper, so the delayed retries in handleSecure3DComputop run there and may
     * assign LiveData values directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Guards against a fetch callback that finishes after onCleared and schedules one more retry,
     * since that retry returns at the top of handleSecure3DComputop.
     */
    private var cleared = false

    /**
     * Removing all handler messages with a null token drops every pending retry before the manager
     * is cancelled.
     */
    override fun onCleared() {
        cleared = true
        handler.removeCallbacksAndMessages(null)
        manager?.cancelManager()
        super.onCleared()
    }

    // Polls the order details once a second while the order is still processing.
    fun handleSecure3DComputop(retryCounter: Int = 60, orderDetails: OrderDetails? = null) {
        // With the default 60, fetches run at counters 60 down to 1, and the call with 0 gives up,
        // so at most 60 requests are made, each at least a second after the previous one answered;
        // orderDetails carries the last response forward for the final hand-off.
        Timber.d("handleSecure3DComputop: $retryCounter")
        if (cleared) {
            return
        }

        // Exhaustion reports an error and still navigates, preferring the last fetched details
        // over the event's original variant.
        if (retryCounter <= 0) {
            errorMutableLiveData.postValue(
                CalretraError(
                    CalretraError.CalretraErrorType.CUSTOM,
                    CalretraError.CalretraErrorMessage.CUSTOM,
                    "get order ${event.orderId} details on max attempt reached",
                )
            )
            onShowTransactionProcessingEvent.value =
                ShowTransactionProcessingEvent(
                    orderVariant = orderDetails?.let { OrderVariant.HistoryVariant(it) }
                        ?: event.orderVariant
                )
            return
        }

        userActivityManagerHelper.attemptToGetOrderDetails(
            event.orderId,
            object : OrderDetailsCallback {
                override fun onGetOrdersDetailsSuccess(details: OrderDetails) {
                    // The flow is read from customPayload's additional_fields object on every
                    // response, so it can change from one poll to the next.
                    val paymentFlow = details.paymentFlow()
                    Timber.d("handleSecure3DComputop.onGetOrdersDetailsSuccess: $details, $paymentFlow")

                    when (paymentFlow) {
                        // A challenge ends polling: its form is rendered as a FALLBACK_3DS page
                        // with a null iframe, so no secondary form is added and auto-submit
                        // depends only on iframeSubmitted.
                        SecurePaymentFlowType.CHALLENGE -> {
                            val form = details.form()
                            if (form == null) {
                                // This onError is the anonymous callback's own method, so the
                                // missing form is reported through errorLiveData before navigating
                                // with the details just received.
                                onError(
                                    CalretraError(
                                        CalretraError.CalretraErrorType.CUSTOM,
                                        CalretraError.CalretraErrorMessage.CUSTOM,
                                        "additional_fields.form is null",
                                    )
                                )
                                onShowTransactionProcessingEvent.value =
                                    ShowTransactionProcessingEvent(orderVariant = OrderVariant.HistoryVariant(details))
                                return
                            }
                            mutablePaymentSecureHtml.postValue(
                                PaymentSecureHtmlEntity(
                                    securePaymentFlowType = SecurePaymentFlowType.FALLBACK_3DS,
                                    htmlContent = createPaymentSecureHtmlFromFormData(
                                        event = Start3dSecureProcessEvent(
                                            orderId = details.orderId,
                                            paymentMethod = event.paymentMethod,
                                            securePaymentFlowType = SecurePaymentFlowType.FALLBACK_3DS,
                                            form = form,
                                            iframe = null,
                                            orderVariant = event.orderVariant,
                                            navigationEvent = event.navigationEvent,
                                        )
                                    )
                                )
                            )
                            return
                        }

                        // PROCESSING schedules the next poll one second later with the counter
                        // reduced by one; the listed statuses, including a null status, navigate
                        // with the fresh details, while any other status stops polling without
                        // emitting anything.
                        SecurePaymentFlowType.SECURE_3D -> {
                            Timber.d("before postDelayed schedule handle3DSWithChallenge")
                            when (details.status) {
                                OrderStatus.PROCESSING -> {
                                    handler.postDelayed(
                                        { handleSecure3DComputop(retryCounter - 1, details) },
                                        1000
                                    )
                                }

                                null,
                                OrderStatus.SUBMITTED,
                                OrderStatus.PENDING,
                                OrderStatus.PRE_CANCELED,
                                OrderStatus.UNKNOWN,
                                OrderStatus.COMPLETED,
                                OrderStatus.CANCELED -> onShowTransactionProcessingEvent.value =
                                    ShowTransactionProcessingEvent(orderVariant = OrderVariant.HistoryVariant(details))

                                else -> Unit
                            }
                            return
                        }

                        else -> Unit
                    }
                }

                override fun onError(error: CalretraError) {
                    Timber.d("handleSecure3DComputop.onError: $error")
                    errorMutableLiveData.postValue(error)
                }
            }
        )
    }

    /**
     * getJSONObject from org.json throws JSONException when additional_fields is missing or not an
     * object, so that exception would escape the success callback.
     */
    fun OrderDetails.paymentFlow() = SecurePaymentFlowType.fromString(
        OrderDetailsAdditionalFields.jsonToEntity(
            customPayload.getJSONObject(
                "additional_fields"
            )
        ).flow
    )

    /**
     * Unlike paymentFlow, a null customPayload is tolerated here and passes null into
     * jsonToEntity.
     */
    fun OrderDetails.form(): JSONObject? = OrderDetailsAdditionalFields.jsonToEntity(
        customPayload?.getJSONObject(
            "additional_fields"
        )
    ).form

    /**
     * Pairs the markup with its flow type so the observer can choose how to load or handle the
     * page.
     */
    data class PaymentSecureHtmlEntity(
        val securePaymentFlowType: SecurePaymentFlowType,
        val htmlContent: String
    )

    class Factory(
        private val event: Start3dSecureProcessEvent
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The requested modelClass is ignored and a SecurePaymentViewModel is always returned, so
         * the cast holds only when this factory is asked for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SecurePaymentViewModel(
                event,
                DependencyProvider.getInstance().appDataProvider().stringProvider,
                DependencyProvider.getInstance().appDataProvider().userActivityManagerHelper,
                DependencyProvider.getInstance().appDataProvider().checkoutManagerHelper
            ) as T
        }
    }
}
