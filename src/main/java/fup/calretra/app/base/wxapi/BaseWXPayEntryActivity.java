/*
 * Receives WeChat SDK callbacks for a payment. On creation and on each new intent, it hands the
 * intent to the WeChat API, which calls back onReq or onResp on this activity. A pay response goes
 * to the shared payment helper, is rebroadcast with its error code and text, and then the activity
 * closes.
 */
package fup.calretra.app.base.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calretra.demo.FlavorHelper;
import com.calretra.demo.content.paymenthelper.WeChatPaymentHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

public abstract class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Read once, when the class loads, from the flavor helper; the same id is used to create the
     * API and to register it.
     */
    public static final String WE_CHAT_APP_ID = FlavorHelper.getInstance().getWeChatAppId();

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WE_CHAT_APP_ID);
        api.registerApp(WE_CHAT_APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Keeps getIntent() in step with the latest delivery before that delivery is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Timber.d("WeChat onReq: %s", req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {
        Timber.d("WeChatPay onResp errCode: %s", resp.errCode);

        // Any other response type is only logged and leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPaymentHelper.getInstance().onResult(resp);

            Timber.e("onResp: " + resp.errStr + " " + resp.errCode);

            Intent intent = new Intent();
            intent.putExtra("error_code", resp.errCode);
            intent.putExtra("error_string", resp.errStr);
            sendBroadcast(intent);
            finish();
        }
    }
}
