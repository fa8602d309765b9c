package app.events;

/**
 * Drops repeated taps: a tap within CLICK_INTERVAL_MS of the last accepted one is fast, and only
 * accepted taps reset the timer.
 */
public class ClickGuard {
    private static final long CLICK_INTERVAL_MS = 500;
    /**
     * Static, so one accepted tap blocks fast taps on every view that asks.
     */
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
