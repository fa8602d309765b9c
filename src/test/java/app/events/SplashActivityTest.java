/*
 * Drives SplashActivity under Robolectric through consent, its start delay and its permission
 * paths, with state kept in AgreementPrefs, PrefsHelper, ConfigManager and PermissionState. Under
 * the zh qualifier a non-cancelable consent dialog appears until agreement is stored. Its links
 * open AgreementDetail, and disagreeing calls System.exit. Without zh, these tests see no dialog.
 * A signed-out start goes to LoginActivity after one second. A signed-in start (setVip) requests
 * permissions, or skips the request, and then routes to BuyActivity and MainActivity. Tests reach
 * the permission outcome by calling onRequestPermissionsResult themselves with the request the
 * shadow recorded.
 */
package app.events;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.objectremove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Order matters, since the assertions compare whole arrays against the order in which the
     * splash requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        // PrefsHelper.onDestroy() runs before each test because tests set vip and premium through
        // PrefsHelper.getInstance() and expect no values left from an earlier test.
        PrefsHelper.onDestroy();
        app = RuntimeEnvironment.getApplication();
    }

    private SplashActivity startAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second is enough for the splash delay: the signed-out test shows that nothing starts
        // at 900 ms and the next screen starts at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity started nothing yet.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Starts the AgreementDetail the intent names and checks that it shows that document. */
    static AgreementDetail assertDocument(Intent intent, int title, int text) {
        // The detail is returned so a caller can keep using it, as the privacy check does with its
        // back button.
        AgreementDetail detail = Robolectric.buildActivity(AgreementDetail.class, intent).setup().get();
        assertEquals(detail.getString(title), ((TextView) detail.findViewById(R.id.agreement_detail_title)).getText().toString());
        assertEquals(detail.getString(text), ((TextView) detail.findViewById(R.id.agreement_detail_text)).getText().toString());
        return detail;
    }

    @Test
    @Config(qualifiers = "zh")
    public void consentAgreeShowsChineseSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or a tap outside cannot dismiss it; only the agree and disagree
        // buttons can.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.agreement_agree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(AgreementPrefs.isAgreed(app));
        ImageView title = splash.findViewById(R.id.image);
        // The zh qualifier selects the zh title drawable, while the default locale gets the en
        // one.
        assertEquals(R.drawable.easy_retouch_title_zh, shadowOf(title.getDrawable()).getCreatedFromResId());
        // agreed once: the next start shows no dialog
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The latest dialog is still the first one, so the second start created no new dialog once
        // agreement was stored.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh")
    public void consentLinksOpenTheirDocuments() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no promised order, so the links are sorted by start offset. links[0] is
        // then the first link in the text (user agreement) and links[1] the second (privacy
        // policy).
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, links.length);

        links[0].onClick(content);
        // Each click starts AgreementDetail from the splash, so the intent is read as the splash's
        // next started activity.
        assertDocument(shadowOf(splash).getNextStartedActivity(), R.string.agreement_user_agreement, R.string.user_agreement_text);
        links[1].onClick(content);
        AgreementDetail privacy = assertDocument(shadowOf(splash).getNextStartedActivity(), R.string.agreement_privacy_policy, R.string.private_policy_text);

        privacy.findViewById(R.id.agreement_detail_back).performClick();
        assertTrue(privacy.isFinishing());
        // Going back finishes only the detail screen, and the consent dialog stays showing because
        // neither button was pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "zh")
    @SuppressWarnings("removal")
    public void consentDisagreeEnds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM: stop it where it is called
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status goes into the message so the test can check that the exit code
                // is 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.agreement_disagree).performClick();
            // fail throws an AssertionError, not a SecurityException, so a click that returns
            // normally is not caught below.
            fail("the process goes on");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion above fails.
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
        // Disagreeing stores no agreement, so the dialog would come back on the next start.
        assertFalse(AgreementPrefs.isAgreed(app));
    }

    @Test
    public void signedOutGoesToLoginAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Under the default locale no consent dialog is shown, even though agreement was never
        // set.
        assertNull(ShadowDialog.getLatestDialog());
        ImageView title = splash.findViewById(R.id.image);
        assertEquals(R.drawable.easy_retouch_title_en, shadowOf(title.getDrawable()).getCreatedFromResId());
        // At 900 ms nothing has started yet. The 100 ms more below reaches the one-second delay,
        // where LoginActivity starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(next(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void grantedPermissionsGoToBuyThenMain() {
        // Agreement is stored first so no consent dialog holds up the start, and setVip(true)
        // selects the signed-in path that requests permissions.
        AgreementPrefs.setAgreed(app, true);
        PrefsHelper.getInstance().setVip(true);
        SplashActivity splash = startAndWait();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Under zh the request adds READ_PHONE_STATE after the two storage permissions, while the
        // default locale asks for STORAGE only.
        assertArrayEquals(new String[]{STORAGE[0], STORAGE[1], Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // The guide is marked shown as soon as the request is made, before any result arrives.
        assertTrue(ConfigManager.getInstance().isGuideShown());
        int granted = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted, granted});

        // With all three granted, the splash starts BuyActivity for a result and marks it with
        // from=splash.
        ShadowActivity.IntentForResult buy = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(BuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals("splash", buy.intent.getStringExtra("from"));
        // Even a cancelled purchase leads on to MainActivity, with the splash named in extra_from.
        shadowOf(splash).receiveResult(buy.intent, Activity.RESULT_CANCELED, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SplashActivity.ACTIVITY_NAME, main.getStringExtra("extra_from"));
    }

    @Test
    public void deniedPermissionsGoToMainWithTheList() {
        PrefsHelper.getInstance().setVip(true);
        SplashActivity splash = startAndWait();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both passes the whole denied list to MainActivity and records the denial in
        // PermissionState.
        splash.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{denied, denied});

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertArrayEquals(STORAGE, main.getStringArrayExtra("extra_permission_denied"));
        assertEquals(SplashActivity.ACTIVITY_NAME, main.getStringExtra(BaseActivity.FROM_PAGE));
        assertTrue(PermissionState.hasDenied());
        assertTrue(splash.isFinishing());

        // the guide is shown: the next start goes straight to main
        SplashActivity again = startAndWait();
        // Since the guide is shown, the second start makes no request at all and still starts a
        // screen with the splash named in extra_from.
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(SplashActivity.ACTIVITY_NAME, shadowOf(again).getNextStartedActivity().getStringExtra("extra_from"));
    }

    /**
     * Sets up a start after an earlier denial: PermissionState already holds a denial, and the
     * rationale flag is set for STORAGE[0] only. The result then denies the first storage
     * permission and grants the second. It returns the denied list from the next intent, or null
     * when that extra is absent.
     */
    private String[] laterDenial(boolean systemStillAsks) {
        PrefsHelper.getInstance().setVip(true);
        PermissionState.markDenied();
        // A true rationale flag means the system will still ask. With an earlier denial on record,
        // false is treated as denied for good.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], systemStillAsks);
        SplashActivity splash = startAndWait();
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, STORAGE, results);
        return shadowOf(splash).getNextStartedActivity().getStringArrayExtra("extra_permission_denied");
    }

    @Test
    public void laterDenialForGoodPassesNoList() {
        // Once denied for good, MainActivity gets no extra_permission_denied at all.
        assertNull(laterDenial(false));
    }

    @Test
    public void laterDenialPassesTheListWhileTheSystemStillAsks() {
        // While the system still asks, only the denied STORAGE[0] is passed, and the granted
        // second permission is left out.
        assertArrayEquals(new String[]{STORAGE[0]}, laterDenial(true));
    }

    @Test
    public void premiumOrGrantedSkipTheRequest() {
        PrefsHelper.getInstance().setVip(true);
        PrefsHelper.getInstance().setPremiumSaved(true);
        // A saved premium state skips the request and goes straight to MainActivity.
        SplashActivity premium = startAndWait();
        assertNull(shadowOf(premium).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), next(premium));

        PrefsHelper.getInstance().setPremiumSaved(false);
        shadowOf(app).grantPermissions(STORAGE);
        // With premium cleared but storage already granted, there is again no request, and the
        // next screen is BuyActivity.
        SplashActivity granted = startAndWait();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(BuyActivity.class.getName(), next(granted));
    }
}
