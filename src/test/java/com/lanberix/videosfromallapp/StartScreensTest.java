/*
 * Robolectric tests for the start screens: the start page, the intro, the exit screen and the
 * privacy page. Each test clicks views and then checks the intents, toasts or view text that
 * result. The open helper builds each screen. The next helper takes started intents one at a time
 * in click order, so assertions must follow the order of the clicks. AdManager's static URL and
 * list are shared between tests, so they are reset before each one.
 */
package com.lanberix.videosfromallapp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanberix.videosfromallapp.activity.ActivityMain;
import com.lanberix.videosfromallapp.activity.BackAct;
import com.lanberix.videosfromallapp.activity.MoreAppActivity;
import com.lanberix.videosfromallapp.activity.PrivacyActivity;
import com.lanberix.videosfromallapp.activity.StartActivity;
import com.lanberix.videosfromallapp.activity.StartPage;
import com.lanberix.videosfromallapp.videolist.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Store link that both Rate buttons are expected to open when a store app can take it.
     */
    private static final String MARKET = "market://details?id=com.lanberix.videosfromallapp";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Static fields outlive a single test, so a privacy URL set by one test would otherwise
        // reach startPageGates, which needs it to be null.
        AdManager.privacyPolicyUrl = null;
        AdManager.videoList = null;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the oldest intent not yet taken, or null when none is left, so
        // repeated calls step through the launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpened(Activity activity, Class<?> screen) {
        // Fails with a NullPointerException when nothing was started, which also fails the test.
        assertEquals(screen.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree that returns true at the first TextView whose text
     * matches exactly.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startPageButtonsOpenTheirScreens() {
        // With storage already granted, Start goes straight to ActivityMain instead of asking for
        // permission as it does in startPageGates.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // A non-null address makes Privacy open PrivacyActivity rather than the no-data message.
        AdManager.privacyPolicyUrl = AdManager.BASE_URL + "privacy.html";
        StartPage page = open(StartPage.class);
        page.findViewById(R.id.rate).performClick();
        assertEquals(MARKET, next(page).getDataString());
        page.findViewById(R.id.share).performClick();
        Intent share = next(page);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Videos From All"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lanberix.videosfromallapp"));
        page.findViewById(R.id.privacy).performClick();
        assertOpened(page, PrivacyActivity.class);
        page.findViewById(R.id.startbtn).performClick();
        assertOpened(page, ActivityMain.class);
        page.findViewById(R.id.more).performClick();
        assertOpened(page, MoreAppActivity.class);
        page.onBackPressed();
        assertOpened(page, BackAct.class);
    }

    // Start asks for storage access first; Privacy with no address shows a snackbar.
    @Test
    public void startPageGates() {
        StartPage page = open(StartPage.class);
        page.findViewById(R.id.startbtn).performClick();
        // Without a grant, Robolectric records the permission request as a started intent with
        // this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(page).getAction());
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // The test supplies the denial directly, because no dialog is shown under Robolectric.
        page.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is denied !", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.privacy).performClick();
        // Runs posted main-thread work so that the snackbar's view exists before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that Privacy started nothing when there was no address.
        assertNull(next(page));
        assertTrue(showsText(page.getWindow().getDecorView(), "No data Found! Please Try Again"));
    }

    @Test
    public void introSkipAndBackOpenStartPage() {
        StartActivity intro = open(StartActivity.class);
        intro.findViewById(R.id.skip).performClick();
        assertOpened(intro, StartPage.class);
        // A fresh instance, so Back is checked apart from Skip.
        intro = open(StartActivity.class);
        intro.findViewById(R.id.back).performClick();
        assertOpened(intro, StartPage.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void exitScreenNoAndRate() {
        BackAct exit = open(BackAct.class);
        exit.findViewById(R.id.rateus).performClick();
        assertEquals(MARKET, next(exit).getDataString());
        exit.findViewById(R.id.no).performClick();
        assertOpened(exit, StartPage.class);
        assertTrue(exit.isFinishing());
    }

    // Without a store app, StartPage's Rate opens the store's web page and BackAct's says so.
    @Test
    public void rateWithoutStoreApp() {
        // With this switch on, starting an intent that no registered activity resolves throws, so
        // the market link fails.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lanberix.videosfromallapp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web store URL, so it is the only Rate intent that can
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        StartPage page = open(StartPage.class);
        page.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), next(page).getData());

        open(BackAct.class).findViewById(R.id.rateus).performClick();
        // The exit screen shows this toast instead of falling back to the web page.
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLoadsAddressAndBackArrowCloses() {
        AdManager.privacyPolicyUrl = AdManager.BASE_URL + "privacy.html";
        PrivacyActivity privacy = open(PrivacyActivity.class);
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        // The shadow records the URL passed to loadUrl, which should be the address set above.
        assertEquals(AdManager.privacyPolicyUrl, shadowOf(page).getLastLoadedUrl());
        // A link that no app handles leaves the page as it is.
        shadowOf(app).checkActivities(true);
        // No app is registered for mailto, so the client returns true and the WebView does not
        // load the link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:someone@example.com"));
        privacy.findViewById(R.id.back_arrow).performClick();
        // The back arrow finishes the activity rather than starting another screen.
        assertTrue(privacy.isFinishing());
    }
}
