package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.dialog.AltPaymentDialog;
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentHelper;
import com.calretra.demo.content.securepayment.SecurePaymentFragment;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.model.customer.PaymentCard;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card payments with 3-D Secure (C10) and third-party payments (C11) from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends AppStart {

    /**
     * C10: a mooncake bought now with a saved card goes through the issuer's 3-D Secure page; confirmed there, the
     * order is authenticated and the processing screen shows success.
     */
    @Test
    public void threeDSecureConfirmedFinishesTheOrder() throws Exception {
        ContentActivity app = loggedInUser("c10a@example.com");
        assertTrue(texts(authenticate(app, "confirm")).contains(app.getString(R.string.checkout_success)));
        assertEquals("submitted", placed(entity()).getString("status"));
    }

    /** C10: refused at the issuer's page, the order is canceled and the processing screen shows the failure. */
    @Test
    public void threeDSecureRefusedTakesTheFailurePath() throws Exception {
        ContentActivity app = loggedInUser("c10b@example.com");
        assertTrue(texts(authenticate(app, "refuse")).contains(app.getString(R.string.checkout_failure)));
        assertEquals("canceled", placed(entity()).getString("status"));
    }

    /**
     * Buys a mooncake now with a saved card and answers the issuer's page as the WebView would (Robolectric's
     * WebView loads no page: the test posts the forms and reports the addresses reached to the app's WebViewClient);
     * returns the processing screen that follows.
     */
    private static ViewGroup authenticate(ContentActivity app, String answer) throws Exception {
        PaymentCard card = new PaymentCard();
        card.setPan("4111111111111111");
        card.setNameOnCard("Ann Lee");
        card.setShortName("1111");
        card.setExpiresOn("1230");
        card.setType("credit");
        card.setBrand("VISA");
        DependencyProvider.getInstance().appDataProvider().getWalletManagerHelper().createPaymentCard(card, "123", true, null);
        await(() -> DependencyProvider.getInstance().appDataProvider().getWalletManagerHelper().getAllPaymentCards().size() == 1);
        openProduct(app, "Lotus Bakery", "Mooncakes", "Lotus seed mooncake");
        Fragment checkout = app.getCurrentFragment();
        RecyclerView payments = checkout.requireView().findViewById(R.id.product_payments_recycler);
        String row = app.getString(R.string.product_option_payment_details);
        await(() -> texts(payments).contains(row));
        choose(payments, row, "VISA **** 1111");
        confirmBuy(app);

        await(() -> secure(checkout) != null && secure(checkout).findViewById(R.id.continue_payment_layout).isShown());
        View screen = secure(checkout);
        screen.findViewById(R.id.continue_button).performClick();
        WebView web = screen.findViewById(R.id.webview);
        String local = shadowOf(web).getLastLoadData().data;
        String acs = attribute(local, "action");
        String page = post(acs, "order_id=" + attribute(local.substring(local.indexOf("name=\"order_id\"")), "value"))[1];
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, acs, false);
        assertTrue(screen.findViewById(R.id.msg_page_owned_by_bank).isShown());
        String back = post(new URL(new URL(acs), attribute(page, "action")).toString(), "answer=" + answer)[0];
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, back, false);
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment);
        ViewGroup processing = (ViewGroup) app.getCurrentFragment().requireView();
        String done = app.getString(answer.equals("confirm") ? R.string.checkout_success : R.string.checkout_failure);
        waitFor(() -> texts(processing).contains(done));
        return processing;
    }

    private static View secure(Fragment checkout) {
        Fragment f = checkout.getChildFragmentManager().findFragmentById(R.id.fragment_dialog_frame);
        return f instanceof SecurePaymentFragment ? f.getView() : null;
    }

    private static String attribute(String html, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
        assertTrue(name + " in " + html, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** Posts a form as the WebView does; returns the redirect address (or null) and the page. */
    private static String[] post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String location = c.getHeaderField("Location");
        String page = c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        return new String[]{location, page};
    }

    /**
     * C11 WeChat: after the consent (AltPaymentDialog) the order is bought; WeChat is not installed, so its message
     * shows and the unpaid order is aborted at the stand-in.
     */
    @Test
    public void weChatNotInstalledShowsItsMessageAndTheOrderIsAborted() throws Exception {
        ContentActivity app = loggedInUser("c11w@example.com");
        payThirdParty(app, R.string.wechat_payment_option);
        await(() -> app.getString(R.string.we_chat_not_installed_error).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "canceled".equals(status(entity(), "we_chat")));
    }

    /**
     * C11 UnionPay: the order is bought and handed to UnionPay (the stand-in plugin); its result for request 10
     * says the payment was left unpaid, and the order is aborted at the stand-in.
     */
    @Test
    public void unionPayLeftUnpaidAbortsTheOrder() throws Exception {
        ContentActivity app = loggedInUser("c11u@example.com");
        payThirdParty(app, R.string.quickpass_payment_option);
        await(() -> "processing".equals(status(entity(), "union_pay"))
                && ThirdPartyPaymentHelper.getOrderSummaryByPaymentMethod(CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY) != null);
        app.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        await(() -> "canceled".equals(status(entity(), "union_pay")));
    }

    /**
     * C11 Alipay: the order is bought and handed to the Alipay SDK (PayTask), which answers that Alipay is not
     * installed; its message shows and the unpaid order is aborted at the stand-in.
     */
    @Test
    public void aliPayNotInstalledShowsItsMessageAndTheOrderIsAborted() throws Exception {
        ContentActivity app = loggedInUser("c11a@example.com");
        payThirdParty(app, R.string.alipay_payment_option);
        await(() -> app.getString(R.string.ali_pay_not_installed_error).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "canceled".equals(status(entity(), "ali_pay")));
    }

    /** Buys a mooncake now with the payment method and consents to open its app. */
    private static void payThirdParty(ContentActivity app, int method) {
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        RecyclerView payments = app.getCurrentFragment().requireView().findViewById(R.id.product_payments_recycler);
        String row = app.getString(R.string.product_option_payment_details);
        await(() -> texts(payments).contains(row));
        choose(payments, row, app.getString(method));
        confirmBuy(app);
        await(() -> ShadowDialog.getLatestDialog() instanceof AltPaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_yes).performClick();
    }

    private static String entity() {
        return DependencyProvider.getInstance().appDataProvider().getCustomerProfileHelper().getCustomerProfile().getEntityId();
    }

    /** The status of the customer's latest order bought with the method (not only checked out), as the stand-in holds it. */
    private static String status(String entity, String payWith) {
        List<JSONObject> orders = platform().orders(entity);
        String status = null;
        for (JSONObject order : orders) {
            if (order.optString("pay_with").equals(payWith) && !order.optString("status").equals("pending")) {
                status = order.optString("status");
            }
        }
        return status;
    }
}
