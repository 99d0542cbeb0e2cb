/*
 * Robolectric tests check how ActivityMain routes the user: its tiles, the storage permission
 * requests, links shared to it by ACTION_SEND, and the notification it posts for a copied link.
 * Permissions are granted or denied through the shadow application. opened() drains every started
 * intent and gives the last one that names a screen, so each check sees only what the preceding
 * action started.
 */
package com.lanberix.videosfromallapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanberix.videosfromallapp.activity.ActivityFacebook;
import com.lanberix.videosfromallapp.activity.ActivityGallery;
import com.lanberix.videosfromallapp.activity.ActivityInstagram;
import com.lanberix.videosfromallapp.activity.ActivityMain;
import com.lanberix.videosfromallapp.activity.ActivityTikTok;
import com.lanberix.videosfromallapp.activity.ActivityTwitter;
import com.lanberix.videosfromallapp.activity.ActivityWhatsapp;
import com.lanberix.videosfromallapp.videolist.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters, because assertArrayEquals compares the requested permissions in this
     * order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * TILES and SCREENS are parallel: tile i must open screen i.
     */
    static final int[] TILES = {R.id.rvInsta, R.id.rvWhatsApp, R.id.rvTikTok, R.id.rvFB, R.id.rvTwitter, R.id.rvGallery};
    static final Class<?>[] SCREENS = {ActivityInstagram.class, ActivityWhatsapp.class, ActivityTikTok.class,
            ActivityFacebook.class, ActivityTwitter.class, ActivityGallery.class};
    final Application app = RuntimeEnvironment.getApplication();

    static ActivityMain start(Intent intent) {
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    static Intent share(String link) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
    }

    // The last screen of the app that was started, leaving out the permission dialogs.
    static Intent opened(Activity activity) {
        Intent screen = null;
        // getNextStartedActivity removes each intent from the queue, so the loop empties it.
        // Intents without a component, such as the permission dialogs, are skipped, and the result
        // is null when no screen was started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                screen = next;
            }
        }
        return screen;
    }

    static void assertOpened(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreenWhenStorageIsGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityMain main = start(new Intent());
        // The startup request (code 0) opens nothing.
        assertNull(opened(main));
        for (int i = 0; i < TILES.length; i++) {
            main.findViewById(TILES[i]).performClick();
            assertOpened(SCREENS[i], opened(main));
        }
    }

    @Test
    public void withoutStorageATileAsksAndOnlyAGrantOpensItsScreen() {
        shadowOf(app).denyPermissions(STORAGE);
        ActivityMain main = start(new Intent());
        ShadowActivity shadow = shadowOf(main);
        // The screen asks for storage on start with request code 0.
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);
        // 0 is PackageManager.PERMISSION_GRANTED; granting the startup request must still open no
        // screen.
        main.onRequestPermissionsResult(0, STORAGE, new int[] {0, 0});
        assertNull(opened(main));
        for (int i = 0; i < TILES.length; i++) {
            main.findViewById(TILES[i]).performClick();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertArrayEquals(STORAGE, request.requestedPermissions);
            // -1 is PERMISSION_DENIED, and an empty array is what Android sends when the request
            // is interrupted; neither opens the screen, and only the full grant that follows does.
            main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {-1, -1});
            main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[0]);
            assertNull(opened(main));
            main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {0, 0});
            assertOpened(SCREENS[i], opened(main));
        }
    }

    @Test
    public void aSharedLinkOpensTheScreenOfItsHostWithTheLink() {
        shadowOf(app).grantPermissions(STORAGE);
        Intent toApp = share("x").setPackage(app.getPackageName());
        // Resolving a share aimed at this package proves the manifest sends ACTION_SEND text/plain
        // to ActivityMain.
        assertEquals(ActivityMain.class.getName(), app.getPackageManager().resolveActivity(toApp, 0).activityInfo.name);
        String[] paths = {"instagram.com/p/demo", "tiktok.com/@demo/video/1", "facebook.com/watch/demo", "twitter.com/demo/status/1"};
        Class<?>[] screens = {ActivityInstagram.class, ActivityTikTok.class, ActivityFacebook.class, ActivityTwitter.class};
        for (int i = 0; i < paths.length; i++) {
            // Each link is BASE_URL with a path that carries a site name, and the screen opened
            // depends on that name.
            String link = AdManager.BASE_URL + paths[i];
            Intent opened = opened(start(share(link)));
            assertOpened(screens[i], opened);
            // The link is handed on unchanged in "CopyIntent", the same extra DownloadTest uses to
            // open a screen.
            assertEquals(link, opened.getStringExtra("CopyIntent"));
        }
    }

    @Test
    public void aLinkOfNoKnownHostOrWithoutStorageOpensNothing() {
        shadowOf(app).grantPermissions(STORAGE);
        // An extra that is no string is passed on as null and skipped.
        Intent unknown = share(AdManager.BASE_URL + "example.com/v/1").putExtra("count", 3);
        assertNull(opened(start(unknown)));
        // A link of a known site opens nothing once storage is denied.
        shadowOf(app).denyPermissions(STORAGE);
        assertNull(opened(start(share(AdManager.BASE_URL + "instagram.com/p/demo"))));
    }

    @Test
    public void aCopiedLinkPostsANotificationThatReopensTheMainScreenWithIt() {
        shadowOf(app).grantPermissions(STORAGE);
        start(new Intent());
        String link = AdManager.BASE_URL + "tiktok.com/@demo/video/1";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(link, shadowOf(notice).getContentText());
        // fullScreenIntent is a PendingIntent; the shadow gives back the Intent it wraps, which
        // targets ActivityMain with the link in "Notification".
        Intent reopen = shadowOf(notice.fullScreenIntent).getSavedIntent();
        assertOpened(ActivityMain.class, reopen);
        assertEquals(link, reopen.getStringExtra("Notification"));
        // Starting ActivityMain with that intent routes the link just as a share would, to the
        // TikTok screen with "CopyIntent" set.
        Intent screen = opened(start(reopen));
        assertOpened(ActivityTikTok.class, screen);
        assertEquals(link, screen.getStringExtra("CopyIntent"));
    }

    @Test
    public void copiedTextWithoutAKnownHostPostsNothing() {
        start(new Intent());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", AdManager.BASE_URL + "example.com/v/1"));
        // A clip without text is ignored too.
        clipboard.setPrimaryClip(ClipData.newIntent("", new Intent()));
        // A size of 0 means neither the unknown link nor the clip without text posted a
        // notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
