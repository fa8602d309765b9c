/*
 * Tests the app's dialog classes and two custom views under Robolectric. Each test builds a
 * component on a plain activity, drives it with clicks, key events, a broadcast or touch events,
 * and checks the texts, visibility and callbacks that result. Every callback appends to the shared
 * calls list, and JUnit makes a new test instance per method, so each test's expected list starts
 * empty. Fragment dialogs need the main looper idled before their views exist and again after a
 * dismissal, while plain dialogs show at once.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs built on it have
        // a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the text of the view with the given id under root; the id must name a TextView, or the
     * cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks queued on the main looper, so posted work such as a fragment transaction or a
     * dismissal takes effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonDialogsShowTheirPartsAndRunEachActionOnce() throws InterruptedException {
        SdcardFullDialog full = new SdcardFullDialog(activity);
        full.show();
        assertEquals(activity.getString(R.string.sdcard_full_title), text(full.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals(activity.getString(R.string.sdcard_full_text), text(full.getWindow().getDecorView(), R.id.description_tv));
        assertEquals(activity.getString(R.string.ok), text(full.getWindow().getDecorView(), R.id.btn_ok));
        // The sd-card-full dialog shows only its OK button: cancel is GONE.
        assertEquals(View.GONE, full.findViewById(R.id.btn_cancel).getVisibility());
        Thread.sleep(600);
        full.findViewById(R.id.btn_ok).performClick();
        assertFalse(full.isShowing());

        // The label goes on the cancel slot: it is btn_cancel that carries this action.
        ButtonDialog dialog = new ButtonDialog(activity).setNegativeButton(R.string.ok, () -> calls.add("no"));
        dialog.show();
        Thread.sleep(600);
        dialog.findViewById(R.id.btn_cancel).performClick();
        // The second click lands after the dialog has closed, and the list still holds a single
        // "no", so the action ran once.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[no]", calls.toString());
    }

    /**
     * A CommonDialogFragment filled in onViewCreated, after super so the base views exist, with
     * two radio options whose view ids are 1 and 2, option 1 checked at the start; both hooks
     * record their id to show call order.
     */
    public static class OptionsDialog extends CommonDialogFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setTitle("Quality");
            setDescription("Pick one");
            addRadioOption(1, R.string.ok, true);
            addRadioOption(2, R.string.btn_ok, false);
            setEnterText(R.string.btn_confirm);
        }

        @Override
        protected void onRadioChecked(int id) {
            calls.add("checked " + id);
        }

        @Override
        protected void onOptionClicked(int id) {
            calls.add("option " + id);
        }
    }

    @Test
    public void commonDialogShowsItsPartsAndReportsChoices() {
        OptionsDialog dialog = new OptionsDialog();
        // show only queues a fragment transaction; the dialog and its view exist after the idle.
        dialog.show(activity.getFragmentManager(), "options");
        idle();
        assertTrue(dialog.getDialog().isShowing());
        View root = dialog.getView();
        assertEquals("Quality", text(root, R.id.common_dialog_tile_text_view));
        assertEquals("Pick one", text(root, R.id.common_dialog_description_text_view));
        assertEquals(View.VISIBLE, root.findViewById(R.id.custom_dialog_bottom_divider).getVisibility());
        ((RadioButton) root.findViewById(1)).setChecked(true);
        root.findViewById(2).performClick();
        idle();
        // a plain option is a RadioButton of the group too: a tap also checks it
        assertEquals("[checked 1, checked 2, option 2]", dialog.calls.toString());
        // The option tap dismissed the fragment; once the dismissal runs, getDialog returns null.
        assertNull(dialog.getDialog());
    }

    @Test
    public void confirmDialogReportsButLeavesClosingToTheListener() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(ConfirmDialogFragment.TITLE, "Sign out?");
        args.putString(ConfirmDialogFragment.INFO_KEY, "You can sign in again");
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "confirm");
        idle();
        View root = dialog.getView();
        assertEquals("Sign out?", text(root, R.id.dialog_title));
        assertEquals("You can sign in again", text(root, R.id.dialog_info));
        // This click comes before any listener is set; the final list holds only one "confirm", so
        // it recorded nothing and did not throw.
        root.findViewById(R.id.btn_confirm).performClick();

        dialog.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void confirm() {
                calls.add("confirm");
            }

            @Override
            public void reject() {
                calls.add("reject");
            }
        });
        root.findViewById(R.id.btn_confirm).performClick();
        root.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[confirm, reject]", calls.toString());
        // Neither button dismissed the dialog: closing is left to the listener.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void titleDialogHidesMissingTitleAndOkCloses() {
        TitleDialogFragment dialog = new TitleDialogFragment();
        Bundle args = new Bundle();
        args.putString(TitleDialogFragment.SUB_TITLE_KEY, "Request sent");
        args.putString(TitleDialogFragment.BUTTON_TEXT_KEY, "OK");
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "title");
        idle();
        View root = dialog.getView();
        // No title was put in the arguments, so the title view is GONE rather than shown empty.
        assertEquals(View.GONE, root.findViewById(R.id.dialog_title).getVisibility());
        assertEquals("Request sent", text(root, R.id.dialog_sub_title));
        root.findViewById(R.id.btn_ok).performClick();
        idle();
        assertNull(dialog.getDialog());
    }

    /**
     * Collects the messages logged under the "Analytics" tag that start with "cpr ", in the order
     * they were logged.
     */
    private List<String> cprEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("cpr ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void permissionDialogLogsShowButtonBackAndHome() {
        PermissionSettingDialog dialog = new PermissionSettingDialog.Builder(activity).setContent("Photos need storage")
                .setSaveTextRes(R.string.permission_dialog_btn_goto).setListener(() -> calls.add("confirm")).build();
        dialog.show();
        assertEquals("Photos need storage", text(dialog.getWindow().getDecorView(), R.id.permission_dialog_content));
        dialog.findViewById(R.id.permission_dialog_save).performClick();
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast the system sends on a
        // home press; the dialog logs it as a home result.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // Only the ACTION_UP half of a back press is dispatched, and it is what closes the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());

        List<String> events = cprEvents();
        // Four events in order: the show, then the button, home and back results, each tagged as
        // the gd_dlg type.
        assertEquals(4, events.size());
        String[] expected = {"act=sh_dlg", "rst=btn", "rst=home", "rst=back"};
        for (int i = 0; i < 4; i++) {
            assertTrue(events.get(i), events.get(i).contains(expected[i]) && events.get(i).contains("dlg_type=gd_dlg"));
        }
        // Empty content builds the other type: the fifth event, index 4, carries dnd_dlg.
        new PermissionSettingDialog.Builder(activity).setContent("").build().show();
        assertTrue(cprEvents().get(4).contains("dlg_type=dnd_dlg"));
    }

    @Test
    public void roundCornerImageViewMeasuresBitmapPlusBorder() {
        RoundCornerImageView view = new RoundCornerImageView(activity);
        // A spec of 0 is UNSPECIFIED with size 0, so with no bitmap the view measures to zero
        // width.
        view.measure(0, 0);
        view.layout(0, 0, 0, 0);
        assertEquals(0, view.getMeasuredWidth());
        view.setBitmapStyle(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 8, 4);
        // Setting a bitmap requests a new layout so the view can resize to it.
        assertTrue(view.isLayoutRequested());
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), 0);
        // 104 x 54 is the 100 x 50 bitmap plus 4 on each axis; the EXACTLY 20 width spec does not
        // limit it.
        assertEquals(104, view.getMeasuredWidth());
        assertEquals(54, view.getMeasuredHeight());
    }

    /**
     * Down time is 0, y stays at 10 and meta state 0; only x and the event time matter for
     * horizontal paging.
     */
    private static MotionEvent touch(int action, long time, float x) {
        return MotionEvent.obtain(0, time, action, x, 10, 0);
    }

    @Test
    public void scrollPageViewSnapsToNearestAndFlingsToNext() {
        ScrollPageView pager = new ScrollPageView(activity);
        for (int i = 0; i < 3; i++) {
            pager.addView(new View(activity));
        }
        pager.setPageChangeListener(page -> calls.add("page " + page));
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Three children in a 300 px wide pager give pages that start at scroll x 0, 300 and 600.
        pager.measure(exactly300, exactly300);
        pager.layout(0, 0, 300, 300);

        // 140 is short of the halfway point 150, so the snap reports page 0; 160 is past it and
        // reports page 1.
        pager.scrollTo(140, 0);
        pager.snapToNearestScreen();
        pager.scrollTo(160, 0);
        pager.snapToNearestScreen();
        assertEquals("[page 0, page 1]", calls.toString());

        pager.scrollTo(300, 0);
        // From page 1 the finger moves left 100 px in 40 ms, from x 250 to 150; the release counts
        // as a fling and reports page 2.
        pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 250));
        pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 200));
        pager.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 150));
        assertEquals("[page 0, page 1, page 2]", calls.toString());

        // A gesture a parent cancels mid-drag settles on the nearest page.
        pager.scrollTo(340, 0);
        // From scroll 340, 40 px past page 1, a 20 px drag is cancelled; 340 is nearer 300 than
        // 600, so page 1 is reported.
        pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 250));
        pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 230));
        pager.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 140, 230));
        assertEquals("[page 0, page 1, page 2, page 1]", calls.toString());
    }
}
