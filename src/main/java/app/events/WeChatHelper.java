package app.events;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Talks to the WeChat app through the WeChat SDK: sends the sign-in and pay requests for
 * BillingManager and hands WeChat's replies, which reach the wxapi entry activities, back to it.
 */
public class WeChatHelper {
    /**
     * The app's id on the WeChat open platform. The release value is not known here.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * volatile is needed for the double-checked lock below. Without it, another thread could see a
     * partly built instance.
     */
    private static volatile WeChatHelper instance;

    private final IWXAPI api;

    private ReplyListener<SendAuth.Resp> authListener;
    private ReplyListener<PayResp> payListener;

    private WeChatHelper() {
        // With the signature check the SDK talks only to the genuine WeChat app.
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), APP_ID, true);
        // Registers APP_ID with WeChat before any request is sent.
        api.registerApp(APP_ID);
    }

    public static WeChatHelper getInstance() {
        if (instance == null) {
            synchronized (WeChatHelper.class) {
                if (instance == null) {
                    instance = new WeChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Checks that the intent comes from WeChat and passes its request or reply to handler.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    /**
     * Asks WeChat for a sign-in code. Returns false when the SDK could not send the request, as
     * without the WeChat app. The listener waits either way: a reply WeChat still delivers is
     * handed to it. A later request replaces it.
     */
    public synchronized boolean sendAuth(ReplyListener<SendAuth.Resp> listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The listener is set before sendReq, so a reply that comes back quickly still finds it.
        // It stays set even when sendReq returns false.
        authListener = listener;
        return api.sendReq(req);
    }

    /**
     * Opens WeChat's payment for a server order. Same rules as sendAuth.
     */
    public synchronized boolean sendPay(PayReq req, ReplyListener<PayResp> listener) {
        // This replaces any earlier pay listener, which then hears nothing.
        payListener = listener;
        return api.sendReq(req);
    }

    public void onAuthResp(SendAuth.Resp resp) {
        ReplyListener<SendAuth.Resp> listener;
        synchronized (this) {
            // The listener is taken and cleared under the lock, so each one hears at most one
            // reply. onReply runs outside the lock.
            listener = authListener;
            authListener = null;
        }
        // A reply that answers no request of ours is dropped.
        if (listener != null) {
            listener.onReply(resp);
        }
    }

    public void onPayResp(PayResp resp) {
        ReplyListener<PayResp> listener;
        synchronized (this) {
            listener = payListener;
            payListener = null;
        }
        if (listener != null) {
            listener.onReply(resp);
        }
    }

    public interface ReplyListener<T extends BaseResp> {
        void onReply(T resp);
    }
}
