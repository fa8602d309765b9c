/*
 * Receives WeChat login callbacks. onCreate hands the launching intent to WeChatHelper and passes
 * itself as the event handler. onResp forwards the authorization response to WeChatHelper and then
 * finishes, so the activity closes after each response. Incoming requests are ignored.
 */
package com.pritenia.photo.objectremove.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.events.WeChatHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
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
    //这里的baseResp其实是 SendAuth.Resp
    //所以类型强转
    SendAuth.Resp resp = (SendAuth.Resp) baseResp;

    WeChatHelper.getInstance().onAuthResp(resp);
    finish();
  }

}
