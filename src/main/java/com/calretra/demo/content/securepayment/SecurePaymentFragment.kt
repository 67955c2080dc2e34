/*
 * Runs a 3-D Secure payment step inside a WebView. The view model's HTML reaches the observer in
 * onViewCreated, which picks a handle method by payment method; that method sets visibility and
 * currentType, and the observer then loads the HTML as a data page. Callbacks from
 * SecurePaymentWebViewClient tell local data pages apart from remote ones and decide when to show
 * the bank-owned notice, the processing screen or the continue layout, and when a callback URL
 * starts transaction checking. Flag fields carry this state across page loads. Back press aborts
 * the payment and posts a failed result under REQUEST_KEY.
 */
package com.calretra.demo.content.securepayment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.calretra.base.R
import com.calretra.base.databinding.FragmentSecurePaymentBinding
import com.calretra.common.extensions.TAG
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.content.rce.BaseBuyFragmentNavigator
import com.calretra.demo.content.securepayment.SecurePaymentFlowType.CHALLENGE
import com.calretra.demo.content.securepayment.SecurePaymentFlowType.ECPAY
import com.calretra.demo.content.securepayment.SecurePaymentFlowType.FALLBACK_3DS
import com.calretra.demo.content.securepayment.SecurePaymentFlowType.FRICTIONLESS
import com.calretra.demo.content.securepayment.SecurePaymentFlowType.SECURE_3D
import com.calretra.demo.content.securepayment.SecurePaymentViewModel.PaymentSecureHtmlEntity
import com.calretra.demo.content.securepayment.SecurePaymentWebViewClient.PageListener
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.demo.utilities.DialogUtils
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_ACI
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_COMPUTOP
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_ECPAY
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_FISERV
import com.calretra.demo.utilities.CalretraPaymentMethod.PAYMENT_METHOD_FISERV_INDIA
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import timber.log.Timber

class SecurePaymentFragment : BaseFragment() {

    private lateinit var binding: FragmentSecurePaymentBinding

    /**
     * Set when a local data page finishes loading in the ECPAY or ACI PayPal flows. The next
     * remote page to finish hides the processing screen and clears the flag, so the loader covers
     * the step from local to remote.
     */
    private var hideProcessingScreenOnNextNonLocalPage = false

    /**
     * Set only by handleACI for PayPal. The next local page to finish consumes it and calls
     * submitWebViewForm once.
     */
    private var submitFormOnNextLocalPage = false

    /**
     * The factory rebuilds the event from the arguments written by getInstance, so a fragment
     * created without those arguments fails on first access.
     */
    private val viewModel: SecurePaymentViewModel by viewModels {
        SecurePaymentViewModel.Factory(requireArguments().toStart3dSecureProcessEvent())
    }

    /**
     * Saved in onCreate before the mode is overridden, and restored in onDestroy; it is 0 when
     * there is no activity window.
     */
    private var originalMode: Int = 0

    private lateinit var navigator: BaseBuyFragmentNavigator

    /**
     * Set by handleComputop, handleECPay and handleACI but not by handleFiserv. The page callbacks
     * and onHideProcessingDone read it, and onHideProcessingDone resets it to null after one
     * FALLBACK_3DS pass.
     */
    private var currentType: SecurePaymentFlowType? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSecurePaymentBinding.inflate(inflater, container, false)
        fragmentDialogFrame = binding.fragmentDialogFrame
        // The clients are attached here, before the observer in onViewCreated loads any HTML, so
        // the first page load already reaches them.
        setupWebview(binding.webview)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        navigator = BaseBuyFragmentNavigator(this)
    }

    override fun onResume() {
        super.onResume()
        // Checking that onPause interrupted resumes whenever the fragment comes back to the
        // foreground.
        viewModel.restartTransactionChecking()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onTransactionInterrupted()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.setSoftInputMode(originalMode)
    }

    private fun setupWebview(webview: WebView) {
        webview.settings.apply {
            // JavaScript is needed for the body read in onPageFinished, for submitWebViewForm's
            // javascript: URL and for page confirm dialogs.
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
        }
        webview.webViewClient = SecurePaymentWebViewClient(object : PageListener {

            override fun onPageChanged(url: String?) {
                Timber.d("onPageChanged: " + url + ", " + lastRemoteScreenWithoutLoader + ", " + showedLastRemoteScreenWithoutLoader)
                // The page callback can arrive after the fragment is detached, when view and
                // navigator calls would fail.
                if (!isAdded) return
                // Null URLs and data pages, meaning the HTML loaded by this fragment, are skipped;
                // only remote pages change the screen.
                if (isPageNotGeneratedLocally(url)) {
                    // This is a three-step sequence once a continue click has set
                    // lastRemoteScreenWithoutLoader. Example: a FALLBACK_3DS click arms it, the
                    // bank's first remote page is shown with the notice and marks it shown, and
                    // any later remote page swaps in the processing screen and hides the web view.
                    if (lastRemoteScreenWithoutLoader && !showedLastRemoteScreenWithoutLoader) {
                        showedLastRemoteScreenWithoutLoader = true
                        if (shouldShowInformationOnPageOwner()) {
                            showInformationOnPageOwner()
                        }
                    } else if (lastRemoteScreenWithoutLoader && showedLastRemoteScreenWithoutLoader) {
                        processingScreen()
                        hideInformationOnPageOwner()
                        hideWebView()
                    } else if (shouldShowInformationOnPageOwner()) {
                        showInformationOnPageOwner()
                    }
                    hideContinuePaymentLayout()
                    // When the page host matches the environment's host, the payment has returned.
                    // The web view is hidden and status polling takes over.
                    if (isCallbackUrl(url)) {
                        hideWebView()
                        showProcessingScreen()
                        viewModel.startTransactionChecking()
                    }
                }
            }

            override fun onPageFinished(url: String?) {
                // Reads the page body text to detect the iframe submission response
                webview.evaluateJavascript(
                    "(function(){return window.document.body.textContent})();"
                ) { html ->
                    Timber.d("url: %s, paymentFlowType: %s, paymentMethod: %s html: %s", url, currentType, viewModel.event.paymentMethod, html)

                    val paymentMethod = viewModel.event.paymentMethod

                    if (isPageNotGeneratedLocally(url)) {
                        when (currentType) {
                            SECURE_3D -> {
                                when (paymentMethod) {
                                    PAYMENT_METHOD_COMPUTOP -> viewModel.handleSecure3DComputop()
                                    else -> {}
                                }
                            }
                            else -> {}
                        }
                    }

                    // onIframeSubmit is called only while iframeSubmitted is false, and handleACI
                    // reads that value on the next HTML emission.
                    if (html == "\"ok\\n\"" && !viewModel.iframeSubmitted) viewModel.onIframeSubmit()
                }

                // This guard covers only the code below; the script callback above is already
                // queued.
                if (!isAdded) return

                // In ECPAY the processing screen from handleECPay stays up through the local page
                // and is hidden by the first remote page that finishes.
                when (currentType) {
                    ECPAY -> {
                        if (!isPageNotGeneratedLocally(url)) {
                            hideProcessingScreenOnNextNonLocalPage = true
                        }
                        else if (hideProcessingScreenOnNextNonLocalPage) {
                            hideProcessingScreen()
                            hideProcessingScreenOnNextNonLocalPage = false
                        }
                    }
                    else -> {}
                }

                // ACI PayPal uses the same loader hand-off, and also auto-submits the local page
                // once when handleACI asked for it.
                if (viewModel.event.paymentMethod == PAYMENT_METHOD_ACI_PAYPAL) {
                    if (!isPageNotGeneratedLocally(url)) {
                        hideProcessingScreenOnNextNonLocalPage = true
                        if (submitFormOnNextLocalPage) {
                            submitFormOnNextLocalPage = false
                            submitWebViewForm()
                        }
                    }
                    else if (hideProcessingScreenOnNextNonLocalPage) {
                        hideProcessingScreen()
                        hideProcessingScreenOnNextNonLocalPage = false
                    }
                }
            }
        })
        webview.webChromeClient = object : WebChromeClient() {
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?,
            ): Boolean {
                // Returning false leaves a dialog with no message to the WebView's default
                // handling. Otherwise the dialog's buttons confirm or cancel the pending JsResult.
                if (message == null) { return false }
                DialogUtils.showConfirmationDialog(activity, message, { _, _ -> result?.confirm() }, { _, _ -> result?.cancel() })
                return true
            }
        }
    }

    /**
     * This handler neither sets currentType nor shows the web view up front. Each branch decides
     * what a continue click reveals.
     */
    private fun handleFiserv(event: Start3dSecureProcessEvent, secureHtml: PaymentSecureHtmlEntity) {
        when (secureHtml.securePaymentFlowType) {
            // The web view stays hidden behind the continue layout. A click submits the form,
            // shows the page, starts checking and arms the remote-page sequence in onPageChanged.
            FALLBACK_3DS -> {
                hideProcessingScreen()
                showContinuePaymentLayout {
                    showWebView()
                    viewModel.startTransactionChecking()
                    lastRemoteScreenWithoutLoader = true
                }
            }
            // The click still submits the form, but the page stays hidden and the app moves
            // straight to transaction processing while the submission proceeds unseen.
            CHALLENGE -> {
                hideProcessingScreen()
                showContinuePaymentLayout {
                    hideWebView()
                    (activity?.getNavigator() as? ContentScreenNavigator)?.setTransactionProcessingFragment(event.orderVariant, event.navigationEvent)
                    lastRemoteScreenWithoutLoader = true
                }
            }
            // No user step is needed here: the processing screen covers the loaded page while
            // checking runs.
            FRICTIONLESS, SECURE_3D -> {
                processingScreen()
                viewModel.startTransactionChecking()
            }
            else -> {}
        }
    }

    private fun handleComputop(event: Start3dSecureProcessEvent, secureHtml: PaymentSecureHtmlEntity) {
        Timber.d("event: %s, pshe: %s", event, secureHtml)
        showWebView()
        currentType = secureHtml.securePaymentFlowType
        when (secureHtml.securePaymentFlowType) {
            FALLBACK_3DS -> {
                hideInformationOnPageOwner()
                hideProcessingScreen()
            }
            // With SECURE_3D, the processing screen covers the page, and each remote page that
            // finishes calls handleSecure3DComputop from onPageFinished.
            SECURE_3D -> processingScreen()
            else -> {}
        }
    }

    private fun handleECPay(event: Start3dSecureProcessEvent, secureHtml: PaymentSecureHtmlEntity) {
        showProcessingScreen()
        showWebView()
        currentType = secureHtml.securePaymentFlowType
    }

    private fun handleACI(event: Start3dSecureProcessEvent, secureHtml: PaymentSecureHtmlEntity) {
        // After the iframe has been submitted, a new HTML emission is shown directly, without a
        // loader or continue step.
        if (viewModel.iframeSubmitted) {
            showWebView()
        }
        else {
            if (event.paymentMethod == PAYMENT_METHOD_ACI_PAYPAL) {
                showProcessingScreen()
                showWebView()
                // PayPal submits without a continue click, once the new local page has finished
                // loading, unless that page submits itself on load.
                submitFormOnNextLocalPage = secureHtml.securePaymentFlowType !in listOf(SECURE_3D, ECPAY) &&
                        event.iframe?.length() != 0
            } else {
                // Other ACI methods wait for a continue click, which submits the form and then
                // reveals the page.
                showContinuePaymentLayout {
                    showWebView()
                }
            }
        }
        // This is assigned after the branches, and the submit decision above reads the flow type
        // from secureHtml rather than from this field.
        currentType = secureHtml.securePaymentFlowType
    }

    /**
     * When the base class reports that the processing screen is gone, a pending FALLBACK_3DS flow
     * (set by handleComputop) gets its continue step. Resetting currentType to null makes this
     * happen only once.
     */
    override fun onHideProcessingDone() {
        Timber.d("onHideProcessingDone")
        super.onHideProcessingDone()
        when (currentType) {
            FALLBACK_3DS -> {
                showContinuePaymentLayout {
                    showWebView()
                    viewModel.startTransactionChecking()
                    lastRemoteScreenWithoutLoader = true
                }
                currentType = null
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission re-runs the routing and reloads the web view, so the handler's visibility
        // changes are in place before the new page starts loading.
        viewModel.paymentSecureHtml.observe(viewLifecycleOwner) { secureHtml ->
            Timber.tag(viewModel.TAG).d("getSecurePaymentFlowType: ${secureHtml.securePaymentFlowType}")

            when (viewModel.event.paymentMethod) {
                PAYMENT_METHOD_COMPUTOP -> handleComputop(viewModel.event, secureHtml)
                PAYMENT_METHOD_FISERV, PAYMENT_METHOD_FISERV_INDIA -> handleFiserv(viewModel.event, secureHtml)
                PAYMENT_METHOD_ECPAY -> handleECPay(viewModel.event, secureHtml)
                PAYMENT_METHOD_ACI, PAYMENT_METHOD_ACI_PAYPAL -> handleACI(viewModel.event, secureHtml)
                else -> {}
            }

            // loadData gives the page a data URL, which isPageNotGeneratedLocally counts as local.
            binding.webview.loadData(secureHtml.htmlContent, "text/html", "UTF-8")
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { failure ->
            ErrorUtils.printFailure(failure)
        }
        // Null events are ignored, as is the case where the activity's navigator is not a
        // ContentScreenNavigator.
        viewModel.onShowTransactionProcessingEvent().observe(viewLifecycleOwner) { tpe ->
            Timber.d("onShowTransactionProcessingEvent: " + tpe)
            val navigator = activity?.getNavigator()
            if (navigator is ContentScreenNavigator && tpe != null) {
                navigator.setTransactionProcessingFragment(tpe.orderVariant, viewModel.event.navigationEvent)
            }
        }
    }

    private fun submitWebViewForm() {
        Timber.d("submitWebViewForm")
        // The javascript: URL runs inside the current page. It prefers the page's own submitIframe
        // function, otherwise it clicks the first element named submitBtn, and it does nothing
        // when neither exists.
        binding.webview.loadUrl("javascript:(function(){if (typeof submitIframe === 'function') { submitIframe() }\nelse {var button = document.getElementsByName('submitBtn').item(0);if(button != null)button.click();\n}} ())")
    }
    
    private fun shouldShowInformationOnPageOwner(): Boolean {
        // Only ECPAY suppresses the notice; a null type still shows it.
        val res = currentType !in listOf(ECPAY)
        Timber.d("shouldShowInformationOnPageOwner: $res")
        return res
    }

    private fun shouldAutoSubmitForm(): Boolean {
        val res = currentType in listOf(ECPAY)
        Timber.d("shouldAutoSubmitForm: $res")
        return res
    }

    private fun isCallbackUrl(url: String?): Boolean {
        val callbackUrl = FlavorHelper.getInstance().environment
        val res = (url ?: "").contains(callbackUrl)
        
        val callbackUrlFull = FlavorHelper.getInstance().environment
        var resFull = (url ?: "").contains(callbackUrlFull)

        // For a known url, only the host of the environment is compared
        if (url != null) {
            // Hosts are compared by containment, so a subdomain of the environment host also
            // matches. The fallback text means that an environment with no host does not match
            // every host.
            resFull = (Uri.parse(url).host ?: "").contains(Uri.parse(callbackUrlFull).host ?: "random string")
        }
        
        Timber.d("isCallbackUrl: $url, $res, $resFull, $callbackUrlFull")
        return resFull
    }

    private fun isPageNotGeneratedLocally(url: String?) : Boolean {
        // A null URL counts as local, so callers ignore it.
        val res = url != null && url.contains("data:text/html") == false
        Timber.d("isPageNotGeneratedLocally = $res")
        return res
    }

    private fun showInformationOnPageOwner() {
        Timber.d("showInformationOnPageOwner")
        binding.msgPageOwnedByBank.visibility = VISIBLE
    }

    private fun hideInformationOnPageOwner() {
        Timber.d("hideInformationOnPageOwner")
        binding.msgPageOwnedByBank.visibility = GONE
    }

    private fun hideWebView() {
        Timber.d("hideWebView")
        binding.webview.visibility = GONE
    }

    private fun showWebView() {
        Timber.d("showWebView")
        binding.webview.visibility = VISIBLE
    }

    /**
     * Each call replaces the click listener, so only the latest action runs. A click always
     * submits the page's form before running that action.
     */
    private fun showContinuePaymentLayout(doAfterContinueClick: () -> Unit) {
        Timber.d("showContinuePaymentLayout")
        hideWebView()
        binding.continuePaymentLayout.visibility = VISIBLE
        // The layout fades in to full opacity over 500 ms from whatever alpha it currently has.
        binding.continuePaymentLayout.animate().alpha(1f).setDuration(500)
        binding.continueButton.setOnClickListener {
            Timber.d("continueBtn.onClick")
            submitWebViewForm()
            doAfterContinueClick()
        }
    }

    private fun hideContinuePaymentLayout() {
        Timber.d("hideContinuePaymentLayout")
        binding.continuePaymentLayout.visibility = GONE
    }

    /**
     * This variant shows the secure-payment title and body, unlike the bare showProcessingScreen
     * calls elsewhere.
     */
    private fun processingScreen() {
        Timber.d("processingScreen")
        showProcessingScreen(
            false,
            false,
            getString(R.string.secure_payment_message_title),
            getString(R.string.secure_payment_message_body)
        )
    }

    /**
     * Both flags are written by the continue actions and read only in onPageChanged. Neither is
     * ever reset to false, so the sequence runs once per fragment instance.
     */
    private var showedLastRemoteScreenWithoutLoader = false
    private var lastRemoteScreenWithoutLoader = false

    /**
     * A back press interrupts and aborts the transaction and posts a failed result. It consumes
     * the press only for cart orders, after opening order history; otherwise it returns false so
     * default back handling goes on.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onTransactionInterrupted()
        viewModel.abortTransaction()
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to RESULT_FAILED))
        (activity?.getNavigator() as? ContentScreenNavigator)?.let {
            if (viewModel.event.orderVariant is OrderVariant.CartVariant) {
                it.setUserActivityFragment(UserActivityEventsFragment.HistoryEventType.Order)
                return true
            }
        }
        return false
    }

    companion object {

        private const val ARG_EVENT = "arg.event"
        const val REQUEST_KEY = "SecurePaymentRequest"
        const val RESULT_KEY = "result_key"

        const val RESULT_SUCCESS = "success"

        const val RESULT_FAILED = "failed"

        @JvmStatic
        fun getInstance(event: Start3dSecureProcessEvent) = SecurePaymentFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_EVENT, event.toJson().toString())
            }
        }

        fun Bundle.toStart3dSecureProcessEvent(): Start3dSecureProcessEvent {
            // When the argument is missing, JSONObject parsing throws a JSONException instead of
            // returning an empty event.
            return Start3dSecureProcessEvent.fromJson(JSONObject(getString(ARG_EVENT) ?: ""))
        }
    }

}
