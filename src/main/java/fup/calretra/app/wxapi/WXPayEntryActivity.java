/*
 * Concrete pay entry activity; all WeChat callback handling is inherited from the base class.
 */
package fup.calretra.app.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import fup.calretra.app.base.wxapi.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity implements IWXAPIEventHandler {
}
