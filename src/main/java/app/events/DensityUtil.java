package app.events;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

public class DensityUtil {

    /**
     * How far expandClickArea widens a view's touch area on each side, in dp.
     */
    private static final int TOUCH_EXPAND_DP = 12;

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // E.g. 12 dp at density 2.75 gives 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        // AppContext must already be set.
        return dp2px(AppContext.getContext(), dp);
    }

    /**
     * Hands the parent a TouchDelegate that widens the view's hit area once the parent is laid
     * out. The parent holds one delegate, so only one child of it can be widened.
     */
    public static void expandClickArea(final View view) {
        // The view must already sit in a parent View, or this cast or the post below fails.
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                // The hit rect is in the parent's coordinates, which is what TouchDelegate
                // expects.
                view.getHitRect(rect);
                // E.g. at density 3 the area grows by 36 px on each side.
                int expand = dp2px(view.getContext(), TOUCH_EXPAND_DP);
                rect.top -= expand;
                rect.bottom += expand;
                rect.left -= expand;
                rect.right += expand;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void strikeThrough(TextView textView) {
        // OR keeps the flags already set; underline does the same.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void underline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
