/*
 * Builds each secondary screen fully with Robolectric and checks its text, the screens its buttons
 * open, and its dialogs and toasts. setUp rebinds the PrefsHelper singleton so flags stored by
 * earlier tests do not carry over. The helpers read text from an activity or from a showing
 * dialog, tap a view and drain the main looper before taking the next started intent, and fetch a
 * dialog fragment by tag while asserting that it is on screen. The refund test moves the About
 * screen through the signed-out, VIP-only and premium states, with a pause before each tap.
 */
package app.events;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        PrefsHelper.onDestroy();
    }

    private static String textOf(Activity activity, int id) {
        // The cast expects a TextView; any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textOf(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        // The tap may post work to the main looper, so the looper is idled before the started
        // intent is read; the result is null when nothing was started.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static DialogFragment shown(Activity activity, String tag) {
        // Fails unless a fragment with this tag exists and its dialog is showing.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void settingsShowsSignedOutHeaderAndOpensItsScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // When signed out, the header shows the log-in prompt and tips where the user name and VIP
        // details would go.
        assertEquals(settings.getString(R.string.text_login_now), textOf(settings, R.id.user_name));
        assertEquals(settings.getString(R.string.login_tips), textOf(settings, R.id.vip_info));

        assertEquals(AboutActivity.class.getName(), click(settings, R.id.btn_about).getComponent().getClassName());
        Intent buy = click(settings, R.id.btn_purchase_vip);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase screen is told it was opened from settings.
        assertEquals("setting", buy.getStringExtra("from"));

        click(settings, R.id.btn_feedback);
        DialogFragment contact = shown(settings, "showContactDialog");
        // The contact dialog is not cancelable, so only its button closes it.
        assertFalse(contact.isCancelable());
        assertEquals(settings.getString(R.string.title_connect_us), textOf(contact, R.id.dialog_title));
        assertEquals(settings.getString(R.string.sub_title_connect_us), textOf(contact, R.id.dialog_sub_title));
        assertEquals(settings.getString(R.string.btn_confirm), textOf(contact, R.id.btn_ok));
        contact.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the OK tap has been processed the fragment holds no dialog, which shows it was
        // dismissed.
        assertNull(contact.getDialog());

        click(settings, R.id.btn_back);
        // Back finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndPolicies() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line is the label resource followed directly by 1.0.
        assertEquals(about.getString(R.string.about_version) + "1.0", textOf(about, R.id.about_version));

        // Each policy link's intent is checked with SplashActivityTest.assertDocument against one
        // title resource and one text resource.
        SplashActivityTest.assertDocument(click(about, R.id.privacy_statement), R.string.agreement_privacy_policy, R.string.private_policy_text);
        SplashActivityTest.assertDocument(click(about, R.id.privacy_sdk), R.string.agreement_user_agreement, R.string.user_agreement_text);
    }

    @Test
    public void refundTapAsksOnlyAPremiumUser() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each 600 ms pause puts the tap past the refund button's fast-click guard.
        Thread.sleep(600);
        click(about, R.id.refund);
        // Signed out, the tap only shows the log-in toast.
        assertEquals(about.getString(R.string.text_please_login), ShadowToast.getTextOfLatestToast());

        // VIP alone is not enough: the toast asks the user to buy VIP and no confirm dialog is
        // added.
        PrefsHelper.getInstance().setVip(true);
        Thread.sleep(600);
        click(about, R.id.refund);
        assertEquals(about.getString(R.string.text_please_buy_vip), ShadowToast.getTextOfLatestToast());
        assertNull(about.getFragmentManager().findFragmentByTag("mConfirmDialog"));

        // Once the premium flag is saved as well, the tap opens the cancel-VIP confirm dialog.
        PrefsHelper.getInstance().setPremiumSaved(true);
        Thread.sleep(600);
        click(about, R.id.refund);
        DialogFragment confirm = shown(about, "mConfirmDialog");
        assertEquals(about.getString(R.string.title_cancel_vip), textOf(confirm, R.id.dialog_title));
        assertEquals(about.getString(R.string.title_cancel_vip_info), textOf(confirm, R.id.dialog_info));
        // a fast second tap opens no second dialog
        click(about, R.id.refund);
        // assertSame shows that the tag still names the first dialog and not a replacement.
        assertSame(confirm, about.getFragmentManager().findFragmentByTag("mConfirmDialog"));
    }

    @Test
    public void instructionShowsItsText() {
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        assertEquals(instruction.getString(R.string.instruction_text), textOf(instruction, R.id.instruction_text));
        click(instruction, R.id.instruction_back);
        // The back button finishes the instruction screen.
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTheRest() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.feedback_content);
        // Text made only of spaces counts as empty: no intent starts, the empty-text toast shows
        // and the screen stays open.
        content.setText("   ");
        assertNull(click(feedback, R.id.feedback_send));
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // Leading and trailing spaces are trimmed before the text goes into the mail intent.
        content.setText(" The pen leaves a halo ");
        Intent mail = click(feedback, R.id.feedback_send);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("The pen leaves a halo", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The screen returns REQUEST_FEEDBACK as its result code, the value MainActivity answers
        // with the thanks toast.
        assertEquals(MainActivity.REQUEST_FEEDBACK, shadowOf(feedback).getResultCode());
        assertTrue(feedback.isFinishing());
    }
}
