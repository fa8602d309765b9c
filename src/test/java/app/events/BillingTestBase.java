/*
 * Gives each Robolectric test a clean app: @Before wipes the cached singletons and SKU list, then
 * starts BillingServer, and @After stops it and drops pooled connections. Tests act on the UI and
 * call settle after each step, so HTTP calls and the main-thread work they post are done before
 * asserting. The WeChat app's answers are imitated by building the intent it would send and
 * starting the matching entry activity with it.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritenia.photo.objectremove.wxapi.WXEntryActivity;
import com.pritenia.photo.objectremove.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import app.events.server.BillingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on server_url's port, with fresh app singletons, and acts as the
 * WeChat app by delivering its replies to the wxapi entry activities.
 */
public abstract class BillingTestBase {
    /**
     * A new server per test; tests set its replies (SKU config, paid users and orders) and read
     * the orders it records.
     */
    protected BillingServer server;

    @Before
    public void startServer() throws Exception {
        PrefsHelper.onDestroy();
        setStatic(PurchaseManager.class, "instance", null);
        // WeChatHelper's getInstance builds a new helper once its field is null, so auth and pay
        // listeners left from an earlier test are gone.
        setStatic(WeChatHelper.class, "instance", null);
        // The constructor is not public, so reflection builds a new manager and places it in the
        // holder in place of the one an earlier test loaded.
        Constructor<SkuConfigManager> constructor = SkuConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        SkuConfigManager.Holder.INSTANCE = constructor.newInstance();
        // cachedItems is static and outlives a test; clearing it keeps earlier SKUs from
        // appearing.
        Field cached = SkuLocalConfig.class.getDeclaredField("cachedItems");
        cached.setAccessible(true);
        ((List<?>) cached.get(null)).clear();
        server = BillingServer.start(BillingServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        // Pooled connections lead to the stopped server; evicting them keeps the next test from
        // reusing one.
        HttpClient.getInstance().connectionPool().evictAll();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs main-thread posts and waits for server calls until both are quiet. */
    protected static void settle() {
        // Ten seconds at most; a call that never ends fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("server calls did not end");
            }
            // The loop repeats until both sides are quiet, because a finished call may post to the
            // main thread and a main-thread task may start another call.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        } while (HttpClient.getInstance().dispatcher().runningCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** WeChat's sign-in reply with code. */
    protected static Activity replyAuth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // Matches the state that sendAuth puts in its request.
        resp.state = "login";
        return deliver(WXEntryActivity.class, resp);
    }

    /** WeChat's pay reply. */
    protected static Activity replyPay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return deliver(WXPayEntryActivity.class, resp);
    }

    /** The intent the WeChat app starts the entry activity with. */
    private static Activity deliver(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the reply's fields as extras, so the SDK can rebuild the reply from the
        // intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WeChatHelper.APP_ID;
        int sdkVersion = 0x28000000;
        // The checksum is computed over the same content, sdkVersion and package that the intent
        // carries, so those values must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
        // create runs onCreate with this intent; settle then finishes whatever server calls and
        // posts the reply sets off.
        Activity activity = Robolectric.buildActivity(entry, intent).create().get();
        settle();
        return activity;
    }

    /** Signs in through BillingManager as the app does, with WeChat's reply for code. */
    protected static void signIn(String code) {
        // BillingManager's query sends the sign-in request through WeChatHelper, and its outcome
        // is ignored here. replyAuth then answers it as WeChat would.
        BillingManager.getInstance().query(new QueryCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onQueryError(int errorCode) {
            }
        });
        replyAuth(code);
    }

    /**
     * Throws ClassCastException when the id is not a TextView.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
