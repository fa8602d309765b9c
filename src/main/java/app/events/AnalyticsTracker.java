/*
 * Keeps one shared tracker that passes each event to MobclickAgent with the AppContext context,
 * copying the string map into an object map.
 */
package app.events;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events with string parameters to Umeng.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker sInstance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return sInstance;
    }

    public void trackEvent(String name, Map<String, String> params) {
        MobclickAgent.onEventObject(AppContext.getContext(), name, new HashMap<String, Object>(params));
    }
}
