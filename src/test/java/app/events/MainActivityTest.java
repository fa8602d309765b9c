/*
 * Drives MainActivity under Robolectric without ever calling its create step. setUp rebinds the
 * shared PrefsHelper, confirms that the signature check fails here, and builds the activity
 * uncreated. It then replays by hand, partly through reflection, the fragment-host setup and the
 * private steps that follow the check, and finally starts and resumes the activity. Each test
 * calls the activity's click or result handler directly and reads the intents and toasts
 * Robolectric records. tearDown clears the static uri, so one test's value never reaches the next
 * activity built in this process.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentController;
import android.view.View;

import com.pritenia.photo.objectremove.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity behind its check: onCreate ends the process when the signature check fails (as it
 * does here), so the activity is built without create, the rest of onCreate run, then started and
 * resumed, and its click and result handlers called.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built fresh in every setUp and never passed through create.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Drops the process-wide PrefsHelper instance so that the next getInstance binds to this
        // test's application rather than to a previous one.
        PrefsHelper.onDestroy();
        // Everything below depends on this premise: if the check passed here, the hand-made replay
        // would no longer match what the activity really runs.
        assertFalse(SignatureChecker.verify(RuntimeEnvironment.getApplication()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // get() returns the instance before create, so the process-ending branch of onCreate is
        // never reached.
        activity = controller.get();
        // what FragmentActivity.onCreate does before the check: attach the fragment host
        Field fragmentsField = FragmentActivity.class.getDeclaredField("mFragments");
        // mFragments is a private field of FragmentActivity, so it can only be reached through
        // reflection.
        fragmentsField.setAccessible(true);
        FragmentController fragments = (FragmentController) fragmentsField.get(activity);
        // Attaching with a null parent and then dispatching create lets the later start and resume
        // dispatches run against a created fragment manager.
        fragments.attachHost(null);
        fragments.dispatchCreate();
        // initViews and the click tests look views up by id in this layout, so it must be set
        // first.
        activity.setContentView(R.layout.remover_main_activity);
        // the rest of onCreate, as it stands after its check
        Method initViews = MainActivity.class.getDeclaredMethod("initViews");
        // initViews is not public, so it is opened before the reflective call; initUmeng below is
        // handled the same way.
        initViews.setAccessible(true);
        initViews.invoke(activity);
        // The calls from here to the main_show event keep the order of the steps they replay.
        ConfigInitializer.init(activity.getApplicationContext());
        Method initUmeng = MainActivity.class.getDeclaredMethod("initUmeng", Context.class);
        initUmeng.setAccessible(true);
        initUmeng.invoke(activity, activity.getApplicationContext());
        // The main_show event is sent with an empty attribute map.
        MobclickAgent.onEventObject(activity.getApplicationContext(), "main_show", new HashMap<>());
        // then as Android goes on: onStart, and onResume with AppsFlyer's init and tracking
        controller.start().resume();
    }

    @After
    public void tearDown() {
        // uri is static; without this line a value set by one test would leak into activities
        // built later in this process.
        MainActivity.uri = null;
    }

    /**
     * Calls the view-click handler and takes the next started intent from the shadow queue, or
     * null when nothing was started; each call consumes the intent it returns.
     */
    private Intent click(int id) {
        activity.onViewClick(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachViewStartsItsScreen() {
        // The picker must carry the origin tag, the string "1" as RES and 1001 as ad_from; if
        // ad_from were missing, getIntExtra would return its default of 0 and the assertion would
        // fail.
        Intent picker = click(R.id.main_content_pic_select);
        assertEquals(ImagePicker.class.getName(), picker.getComponent().getClassName());
        assertEquals("from_main", picker.getStringExtra("from"));
        assertEquals("1", picker.getStringExtra("RES"));
        assertEquals(1001, picker.getIntExtra("ad_from", 0));

        // The editor passes this static uri on as its intent data, so it is set before the click.
        MainActivity.uri = Uri.parse("file:///sdcard/last.jpg");
        Intent editor = click(R.id.main_content_edit_img);
        assertEquals(ImageAdapterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(MainActivity.uri, editor.getData());

        assertEquals(InstructionActivity.class.getName(), click(R.id.main_content_use_instruction).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(R.id.main_about_but).getComponent().getClassName());
    }

    @Test
    public void feedbackResultShowsThanksOnlyForResultOne() {
        // The request code is REQUEST_FEEDBACK but the result is 0, so no toast is shown.
        activity.onActivityResult(MainActivity.REQUEST_FEEDBACK, 0, null);
        assertNull(ShadowToast.getLatestToast());

        // The result code is REQUEST_FEEDBACK itself, the same code FeedbackActivity sets as its
        // result (see ScreensTest); only this result shows the thanks toast.
        activity.onActivityResult(MainActivity.REQUEST_FEEDBACK, MainActivity.REQUEST_FEEDBACK, null);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fastSecondClickIsDropped() throws InterruptedException {
        View instruction = activity.findViewById(R.id.main_content_use_instruction);
        // onClick, unlike onViewClick, goes through a time-based guard: of two taps in a row only
        // the first starts a screen, so the second lookup finds nothing.
        activity.onClick(instruction);
        activity.onClick(instruction);
        assertEquals(InstructionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Waiting 1100 ms outlasts the guard's window, and the third tap starts the screen again.
        Thread.sleep(1100);
        activity.onClick(instruction);
        assertEquals(InstructionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
