/*
 * Receives WeChat payment callbacks. onCreate hands the launching intent to WeChatHelper with this
 * activity as the event handler. onResp forwards the payment result and then finishes, so the
 * activity closes after each response.
 */
package com.pritenia.photo.objectremove.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.events.WeChatHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
  private static final String TAG = "WXEntryActivity";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatHelper.getInstance().handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq baseReq) {

  }

  @Override
  public void onResp(BaseResp baseResp) {
    // Assumes every response here is a PayResp; another type throws ClassCastException.
    PayResp resp = (PayResp) baseResp;

    WeChatHelper.getInstance().onPayResp(resp);
    finish();
  }

}
