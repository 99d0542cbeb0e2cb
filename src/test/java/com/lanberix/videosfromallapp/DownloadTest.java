/*
 * Robolectric tests drive the four link screens against a local AppServer. Each test opens a
 * screen with a link built from AdManager.BASE_URL, taps Download through download(), and checks
 * both the toast and what landed in AppHelper's gallery folders. setUp points AdManager at the
 * server and clears its static lists before AppHelper.initHelper runs, and tearDown stops the
 * server after every test.
 */
package com.lanberix.videosfromallapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanberix.videosfromallapp.activity.ActivityFacebook;
import com.lanberix.videosfromallapp.activity.ActivityInstagram;
import com.lanberix.videosfromallapp.activity.ActivityTikTok;
import com.lanberix.videosfromallapp.activity.ActivityTwitter;
import com.lanberix.videosfromallapp.utils.AppHelper;
import com.lanberix.videosfromallapp.videolist.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and BASE_URL is static, so every link built
        // after this, in open() and in the tests, goes to this server.
        server = AppServer.start(0);
        AdManager.BASE_URL = server.baseUrl();
        // These AdManager fields are static, so they are cleared before each test rather than
        // keeping whatever an earlier run left in them.
        AdManager.privacyPolicyUrl = null;
        AdManager.videoList = null;
        // Runs before any test reads AppHelper.galleryDirC to galleryDirG.
        AppHelper.initHelper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Opens the screen as ActivityMain does, with the link in "CopyIntent".
    static Activity open(Class<? extends Activity> screen, String path) {
        // An empty path gives an empty extra instead of BASE_URL alone, so the screen's field
        // starts empty; for example "tiktok.com/@demo/video/1" becomes BASE_URL followed by that
        // path.
        Intent intent = new Intent().putExtra("CopyIntent", path.isEmpty() ? "" : AdManager.BASE_URL + path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Taps Download and gives the toast that follows.
    static String download(Activity screen) {
        // The count is read before the click, so only a toast shown after this tap ends the wait,
        // and an older toast's text is never returned.
        final int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_download).performClick();
        Waits.until("the toast", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachScreenSavesTheVideoOfItsLinkIntoItsSourceFolder() throws Exception {
        // Each row holds a screen, the link path it is opened with, and the folder its video must
        // land in: C for Instagram, E for TikTok, F for Facebook and G for Twitter.
        Object[][] cases = {{ActivityInstagram.class, "instagram.com/p/demo", AppHelper.galleryDirC},
                {ActivityTikTok.class, "tiktok.com/@demo/video/1", AppHelper.galleryDirE},
                {ActivityFacebook.class, "facebook.com/watch/demo", AppHelper.galleryDirF},
                {ActivityTwitter.class, "twitter.com/demo/status/1", AppHelper.galleryDirG}};
        // The path is relative to the test's working directory; these bytes are what the saved
        // file must match exactly.
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/files/videos/demo.mp4"));
        for (Object[] c : cases) {
            File saved = new File((File) c[2], "demo.mp4");
            // The toast must name the full saved path, built as "Saved to " followed by the File's
            // string form.
            assertEquals("Saved to " + saved, download(open((Class<? extends Activity>) c[0], (String) c[1])));
            assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void anEmptyFieldSavesNothingAndATypedLinkIsSaved() {
        Activity screen = open(ActivityTikTok.class, "");
        assertEquals("Please paste a link first", download(screen));
        // list() gives null for a missing folder, so this check also needs galleryDirE to exist
        // already.
        assertEquals(0, AppHelper.galleryDirE.list().length);
        ((EditText) screen.findViewById(R.id.et_link)).setText(AdManager.BASE_URL + "tiktok.com/@demo/video/1");
        // The same screen is reused, so the typed link in et_link is what the second tap
        // downloads.
        download(screen);
        assertTrue(new File(AppHelper.galleryDirE, "demo.mp4").isFile());
    }

    @Test
    public void aPageWithoutVideoOrAFailedFetchSavesNothing() {
        assertEquals("No video found at this link", download(open(ActivityInstagram.class, "instagram.com/p/text")));
        assertTrue(download(open(ActivityInstagram.class, "instagram.com/p/gone")).startsWith("Download failed"));
        // Both the page without a video and the failed fetch must leave galleryDirC with no files.
        assertEquals(0, AppHelper.galleryDirC.list().length);
    }
}
