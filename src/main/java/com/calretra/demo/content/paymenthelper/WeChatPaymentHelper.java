/*
 * Drives a WeChat in-app payment. startAltPaymentFlow copies the signed payment parameters from
 * the order summary's data into fields. onOrderPlaced later builds a PayReq from those fields and
 * sends it through the WeChat API. The outcome arrives in onResult(BaseResp), which maps WeChat's
 * error code to success, cancellation or failure on ThirdPartyPaymentHelper.INSTANCE. All of this
 * state lives on one shared instance, so startAltPaymentFlow must run before onOrderPlaced, and
 * each new flow overwrites the previous order's values.
 */
package com.calretra.demo.content.paymenthelper;

import android.app.Activity;
import android.content.Intent;

import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.R;
import com.calretra.demo.content.checkout.model.OrderPrice;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.dialog.AltPaymentDialog;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class WeChatPaymentHelper extends BasePaymentHelper {

    /**
     * Created lazily by getInstance and then reused, so the payment fields below carry over
     * between calls.
     */
    private static WeChatPaymentHelper instance;
    private String partnerId;
    private String prepayId;
    private String appId;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String packageValue;
    private CheckoutNavigationEvent navigationEvent;

    /**
     * The API is bound to the application context and the flavor's WeChat app id; the third
     * argument asks the SDK to check the WeChat app's signature.
     */
    private final IWXAPI weChatApi = WXAPIFactory.createWXAPI(
            DependencyProvider.getInstance().appDataProvider().getContext(),
            FlavorHelper.getInstance().getWeChatAppId(),
            true);

    private WeChatPaymentHelper() {
        // registerApp's result is only logged, and a false result does not stop construction.
        Timber.i("Registering app into WeChat: %s", weChatApi.registerApp(FlavorHelper.getInstance().getWeChatAppId()));
    }

    public static WeChatPaymentHelper getInstance() {
        if (instance == null) {
            instance = new WeChatPaymentHelper();
        }
        return instance;
    }

    @Override
    public void startAltPaymentFlow(
            AltPaymentDialog.AltPaymentDialogInterface altPaymentDialogInterface,
            CheckoutBundleV2 checkoutBundle,
            Product selectedProduct,
            CartDetails cartDetails,
            SupportedDeliveryMethod shippingMethod,
            PaymentOption paymentOption,
            OrderSummary orderSummary,
            OrderPrice orderPrice,
            CalretraPaymentMethod calretraPaymentMethod,
            CheckoutNavigationEvent checkoutNavigationEvent) {

        // These values sit in fields until onOrderPlaced signs a PayReq with them, and the next
        // call to this method replaces them.
        appId = orderSummary.getData().optString("appid");
        partnerId = orderSummary.getData().optString("partnerid");
        prepayId = orderSummary.getData().optString("prepayid");
        nonceStr = orderSummary.getData().optString("noncestr");
        timestamp = orderSummary.getData().optString("timestamp");
        sign = orderSummary.getData().optString("sign");
        packageValue = orderSummary.getData().optString("package");
        // Kept so a successful WeChat response can hand it to ThirdPartyPaymentHelper in onResult.
        navigationEvent = checkoutNavigationEvent;

        // If the WeChat app is not installed, the base flow never starts and the failure is
        // reported as APP_MISSING; the order is still kept, so that the failure aborts this order.
        if (weChatApi.isWXAppInstalled()) {
            super.startAltPaymentFlow(
                    altPaymentDialogInterface,
                    checkoutBundle,
                    selectedProduct,
                    cartDetails,
                    shippingMethod,
                    paymentOption,
                    orderSummary,
                    orderPrice,
                    calretraPaymentMethod,
                    checkoutNavigationEvent);
        } else {
            keepCheckout(checkoutBundle, selectedProduct, cartDetails, shippingMethod, paymentOption, orderSummary, orderPrice);
            ThirdPartyPaymentHelper.INSTANCE.onPaymentFailed(
                    CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT,
                    PaymentError.APP_MISSING);
        }
    }

    /**
     * Builds the request from the fields that startAltPaymentFlow stored. The app id comes from
     * the flavor configuration, which is the same id the API was registered with.
     */
    public void onOrderPlaced(IWXAPI api) {
        PayReq request = new PayReq();
        request.appId = FlavorHelper.getInstance().getWeChatAppId();
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.packageValue = packageValue;
        request.sign = sign;
        // sendReq hands the request to the WeChat app, and the result comes back later through
        // onResult(BaseResp), not as a return value.
        api.sendReq(request);
    }

    /**
     * All four response fields are logged, but only responses to a pay command change the checkout
     * state.
     */
    public void onResult(BaseResp resp) {
        Timber.d("WeChat:onResp:type       : %s", resp.getType());
        Timber.d("WeChat:onResp:errCode    : %s", resp.errCode);
        Timber.d("WeChat:onResp:errStr     : %s", resp.errStr);
        Timber.d("WeChat:onResp:transaction: %s", resp.transaction);

        // Responses of any other type, such as a login or share result, are logged and otherwise
        // ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Error code 0 counts as a paid order, and the navigation event saved at the start
                // of the flow is passed on.
                case 0:
                    ThirdPartyPaymentHelper.INSTANCE.onPaymentSuccessful(
                            CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT, navigationEvent);
                    break;
                // -2 is reported as a user cancellation. Any other code, for example -1, falls to
                // the default branch and becomes PAYMENT_FAILED.
                case -2:
                    ThirdPartyPaymentHelper.INSTANCE.onPaymentFailed(
                            CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT,
                            PaymentError.PAYMENT_CANCELLED);
                    break;
                default:
                    ThirdPartyPaymentHelper.INSTANCE.onPaymentFailed(
                            CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT,
                            PaymentError.PAYMENT_FAILED);
                    break;
            }
        }
    }

    /**
     * WeChat does not report through an Intent here, so this override only logs its arguments.
     */
    @Override
    public void onResult(ThirdPartyPaymentInterface thirdPartyPaymentInterface, Intent data) {
        Timber.d("onResult: " + data + ", " + thirdPartyPaymentInterface);
    }

    @Override
    public CalretraPaymentMethod calretraPaymentMethod() {
        return CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT;
    }

    /**
     * The activity and interface are not used, because sending the request needs only this
     * helper's own API instance.
     */
    @Override
    public void onOrderPlaced(Activity activity, ThirdPartyPaymentInterface iWeChatActivity) {
        onOrderPlaced(weChatApi);
    }

    /**
     * The string resource for the app-missing failure that startAltPaymentFlow reports when WeChat
     * is not installed.
     */
    @Override
    public int getAppMissingString() {
        return R.string.we_chat_not_installed_error;
    }
}
