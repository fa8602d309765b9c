/*
 * Runs the app screen by screen against a BillingServer opened before the run and closed after it.
 * Each pass prints the current activity, idles the main looper for two seconds, and builds
 * whatever activity was started from the intent's class name. The walk ends when a screen starts
 * nothing or after ten screens.
 */
package app.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.events.server.BillingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here): `mvn -B test -Dtest=StartApp`. Starts SplashActivity
 * with the server stand-in running, lets the splash delay pass, and prints each screen it reaches with its
 * visible texts. Not a test: surefire's default includes do not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Opened in startServer and closed in stopServer, one per run on BillingServer.PORT.
     */
    private BillingServer server;

    @Before
    public void startServer() throws Exception {
        server = BillingServer.start(BillingServer.PORT);
    }

    @After
    public void stopServer() {
        // Stopping after the run frees the port so another run in the same JVM can bind it again.
        server.stop();
    }

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The limit of ten ends the walk if screens keep starting one another, and a null activity
        // ends it when nothing was started.
        for (int screens = 0; activity != null && screens < 10; screens++) {
            print(activity);
            // Two seconds is longer than the splash's one-second delay, so the splash has already
            // started its next screen when it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }
    }

    private Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity.
            // ClassNotFoundException is wrapped as unchecked so start() needs no throws clause.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "   ");
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog");
            printTexts(dialog.getWindow().getDecorView(), "      ");
        }
        // The latest toast stays the latest for the whole run, so one toast can be printed again
        // under later screens.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   -- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and children keep the parent's indent, so each window prints as
        // one flat list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
