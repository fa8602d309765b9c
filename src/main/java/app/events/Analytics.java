package app.events;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends events with JSON parameters to Umeng, and logs each one under TAG.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    private final Context mContext;

    private Analytics(Context context) {
        // The application context, so a wrapper built from an activity does not hold that
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * A light wrapper over the caller's application context; nothing is kept between calls.
     */
    public static Analytics getInstance(Context context) {
        return new Analytics(context);
    }

    /**
     * Each top-level key of params becomes one event parameter.
     */
    public void onEvent(String name, JSONObject params) {
        Map<String, Object> map = new HashMap<>();
        // An empty params object still sends the event, with no parameters.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps each value as its JSON type. Nested objects and arrays go through as
            // JSONObject or JSONArray.
            map.put(key, params.opt(key));
        }
        send(name, map);
    }

    /**
     * Sends the event named key with the single parameter "value".
     */
    public void trackValue(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("value", value);
        send(key, map);
    }

    /**
     * Records which source led to a page, as the event "source".
     */
    public void trackSource(String page, String from) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("from", from);
        send("source", map);
    }

    private void send(String name, Map<String, Object> params) {
        // Logged before sending, with the map in its toString form.
        Logger.d(TAG, name + " " + params);
        MobclickAgent.onEventObject(mContext, name, params);
    }
}
