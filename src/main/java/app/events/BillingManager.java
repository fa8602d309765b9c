package app.events;

import android.support.annotation.NonNull;

import com.pritenia.photo.objectremove.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The account and billing calls to the maker's server, with WeChat sign-in and pay in between.
 * The server answers {"ret": code, "result": {...}}; ret 200 is success. The address is the
 * server_url string resource.
 */
public class BillingManager {
    private static final String TAG = "BillingManager";

    /**
     * The code of a call that got no readable answer.
     */
    private static final int ERR_NETWORK = -1;

    private static final int RET_OK = 200;
    /**
     * Both the HTTP status and the ret field can carry 403. call maps either one to this code.
     */
    private static final int RET_TOKEN_REFUSED = 403;

    private static final BillingManager instance = new BillingManager();

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * DefaultSkuConfigSource builds its config address here too. The path is appended as is, so it
     * must start with a slash.
     */
    static String serverUrl(String path) {
        return AppContext.getContext().getString(R.string.server_url) + path;
    }

    /**
     * WeChat sign-in, then the server's user for WeChat's code. Answers on the main thread.
     */
    public void query(final QueryCallback callback) {
        // Every outcome is posted to the main thread, whatever thread the sign-in answer arrives
        // on.
        boolean sent = WeChatHelper.getInstance().sendAuth(resp -> {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                signIn(resp.code, callback);
            } else {
                ThreadPool.runOnMainThread(() -> callback.onQueryError(resp.errCode));
            }
        });
        // A request that was never sent still answers, with ERR_SENT_FAILED on the main thread.
        if (!sent) {
            Logger.w(TAG, "sign-in request not sent");
            ThreadPool.runOnMainThread(() -> callback.onQueryError(BaseResp.ErrCode.ERR_SENT_FAILED));
        }
    }

    private void signIn(String code, final QueryCallback callback) {
        call("/user/login", new FormBody.Builder().add("code", code).build(), (ret, result) -> {
            if (ret == RET_OK) {
                UserInfoHolder holder = UserInfoHolder.getInstance();
                // optString gives "" for a missing field, so a partial answer stores blanks
                // instead of failing.
                holder.setUser(result.optString("token"), result.optString("name"), result.optString("avatar"));
                // A missing premium field reads as false.
                holder.setPremium(result.optBoolean("premium"));
                ThreadPool.runOnMainThread(callback::onSuccess);
            } else {
                ThreadPool.runOnMainThread(() -> callback.onQueryError(ret));
            }
        });
    }

    /**
     * The signed-in user's state. Stores premium, then, on the main thread, onVipChanged(premium)
     * and onLoginStatus; a refused token gives onLoginRequired, any other failure onPayFailed.
     */
    public void checkStatus(final PurchaseManager.PayFlowCallback callback) {
        // No body, so this goes as a GET carrying the stored token.
        call("/user/status", null, (ret, result) -> {
            if (ret == RET_OK) {
                final boolean premium = result.optBoolean("premium");
                UserInfoHolder.getInstance().setPremium(premium);
                ThreadPool.runOnMainThread(() -> {
                    callback.onVipChanged(premium);
                    // STATE_1: signed in. PurchaseManager does not read the value.
                    callback.onLoginStatus(PayState.STATE_1);
                });
            } else if (ret == RET_TOKEN_REFUSED) {
                ThreadPool.runOnMainThread(callback::onLoginRequired);
            } else {
                ThreadPool.runOnMainThread(callback::onPayFailed);
            }
        });
    }

    /**
     * An order for request.getSku() from the server, WeChat's payment, then the server's word that
     * the order is paid. onSuccess comes only with that word.
     */
    public void pay(@NonNull PurchaseRequest request, final PayCallback callback) {
        RequestBody body = new FormBody.Builder().add("sku", request.getSku().id).build();
        call("/order/create", body, (ret, result) -> {
            // Token refusal is checked first so it reaches the caller as onLoginRequired, not as a
            // pay error.
            if (ret == RET_TOKEN_REFUSED) {
                ThreadPool.runOnMainThread(callback::onLoginRequired);
                return;
            }
            if (ret != RET_OK) {
                // This onPayError runs on the OkHttp thread. Only onLoginRequired and the payment
                // step are posted to the main thread.
                callback.onPayError(ret, "order refused");
                return;
            }
            final String orderId = result.optString("orderId");
            final PayReq req = new PayReq();
            req.appId = result.optString("appId");
            req.partnerId = result.optString("partnerId");
            req.prepayId = result.optString("prepayId");
            req.nonceStr = result.optString("nonceStr");
            req.timeStamp = result.optString("timeStamp");
            req.packageValue = result.optString("package");
            req.sign = result.optString("sign");
            // The order id travels with the payment request as its extData.
            req.extData = orderId;
            // The WeChat pay request is sent from the main thread.
            ThreadPool.runOnMainThread(() -> sendPay(req, orderId, callback));
        });
    }

    private void sendPay(PayReq req, final String orderId, final PayCallback callback) {
        boolean sent = WeChatHelper.getInstance().sendPay(req, resp -> {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A WeChat success does not end the flow; it goes on to the server check.
                confirmPaid(orderId, callback);
            } else {
                callback.onPayError(resp.errCode, resp.errStr);
            }
        });
        if (!sent) {
            callback.onPayError(BaseResp.ErrCode.ERR_SENT_FAILED, "pay request not sent");
        }
    }

    private void confirmPaid(String orderId, final PayCallback callback) {
        // orderId is appended exactly as /order/create returned it. There is no body, so this is a
        // GET.
        call("/order/query?orderId=" + orderId, null, (ret, result) -> {
            // ret 200 with paid false or missing still ends in onPayError, called on the OkHttp
            // thread.
            if (ret == RET_OK && result.optBoolean("paid")) {
                ThreadPool.runOnMainThread(callback::onSuccess);
            } else if (ret == RET_TOKEN_REFUSED) {
                ThreadPool.runOnMainThread(callback::onLoginRequired);
            } else {
                callback.onPayError(ret, "order not paid");
            }
        });
    }

    /**
     * Asks the server to refund the purchase. Answers (true, 200), or false with the server's code:
     * 9100 not premium, 9101 not the first purchase, 9102 cannot refund, 403 token refused. Any
     * thread.
     */
    public void queryRefund(final ResultCallback callback) {
        // An empty form body, so the refund request goes as a POST.
        call("/order/refund", new FormBody.Builder().build(),
                (ret, result) -> callback.result(ret == RET_OK, ret));
    }

    /**
     * Calls the server with the user's token; a body makes it a POST. The answer comes on an
     * OkHttp thread: HTTP 403 gives 403, other failures ERR_NETWORK.
     */
    private void call(String path, RequestBody body, final Answer answer) {
        Request.Builder builder = new Request.Builder()
                .url(serverUrl(path))
                .header("token", UserInfoHolder.getInstance().getToken());
        if (body != null) {
            builder.post(body);
        }
        // enqueue: the answer always arrives on an OkHttp thread, never on the calling thread.
        HttpClient.getInstance().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.e(TAG, path + ": " + e);
                // Connection failures still answer, with an empty result object, so callers never
                // check for null.
                answer.onAnswer(ERR_NETWORK, new JSONObject());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Fallback code: HTTP 403 keeps 403, and any other non-2xx status stays
                // ERR_NETWORK.
                int ret = response.code() == RET_TOKEN_REFUSED ? RET_TOKEN_REFUSED : ERR_NETWORK;
                JSONObject result = new JSONObject();
                // try-with-resources closes the body on every path.
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null) {
                        JSONObject root = new JSONObject(responseBody.string());
                        // A JSON answer without ret counts as ERR_NETWORK.
                        ret = root.optInt("ret", ERR_NETWORK);
                        // result stays the empty object when the answer has no "result" object.
                        if (root.optJSONObject("result") != null) {
                            result = root.optJSONObject("result");
                        }
                    }
                } catch (IOException | JSONException e) {
                    Logger.e(TAG, path + ": " + e);
                    // A body that cannot be read or parsed also becomes ERR_NETWORK.
                    ret = ERR_NETWORK;
                }
                // Each call answers exactly once, either from onFailure or from here.
                answer.onAnswer(ret, result);
            }
        });
    }

    private interface Answer {
        void onAnswer(int ret, JSONObject result);
    }

    public interface ResultCallback {
        void result(boolean success, int code);
    }
}
