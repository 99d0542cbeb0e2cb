/*
 * Robolectric tests cover the launch through SplashActivity: it asks the server at
 * AdManager.BASE_URL for ad settings, fills AdManager's static fields, runs its store version
 * check, and then starts StartPage and finishes. A test serves its answers either from AppServer
 * or from a plain JDK HttpServer built by answer(), and stopServers stops whichever one was
 * started. launch() builds the splash from a launcher intent, and assertOpensStartPage waits for
 * the next activity it starts.
 */
package com.lanberix.videosfromallapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanberix.videosfromallapp.activity.StartPage;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppServer appServer;
    private HttpServer plainServer;

    @Before
    public void reset() {
        // Every setting is nulled, so any value asserted later must have come from this test's
        // launch.
        AdManager.facebookBannerId = null;
        AdManager.facebookInterstitialId = null;
        AdManager.admobBannerId = null;
        AdManager.admobInterstitialId = null;
        AdManager.admobNativeId = null;
        AdManager.facebookNativeId = null;
        AdManager.adProvider = null;
        AdManager.privacyPolicyUrl = null;
        AdManager.videoList = null;
    }

    @After
    public void stopServers() {
        // A test starts at most one of the two servers, or none, so each one is stopped only when
        // it is set.
        if (appServer != null) {
            appServer.stop();
        }
        if (plainServer != null) {
            // With 0, stop waits no time for open exchanges to finish.
            plainServer.stop(0);
        }
    }

    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void assertOpensStartPage(SplashActivity splash) {
        // A one-slot array lets the lambda keep the intent it found; getNextStartedActivity
        // removes the intent from the queue, so it has to be stored at the moment the wait sees
        // it.
        Intent[] next = new Intent[1];
        Waits.until("the splash to go on", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(StartPage.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchFillsAdSettingsAndOpensStartPage() throws Exception {
        appServer = AppServer.start(0);
        AdManager.BASE_URL = appServer.baseUrl();
        assertOpensStartPage(launch());
        assertEquals("fb-banner-1", AdManager.facebookBannerId);
        assertEquals("fb-popup-1", AdManager.facebookInterstitialId);
        assertEquals("admob-banner-1", AdManager.admobBannerId);
        assertEquals("admob-popup-1", AdManager.admobInterstitialId);
        assertEquals("admob-native-1", AdManager.admobNativeId);
        assertEquals("fb-native-1", AdManager.facebookNativeId);
        assertEquals("google", AdManager.adProvider);
        // The privacy link is the server's base followed by "privacy.html".
        assertEquals(appServer.baseUrl() + "privacy.html", AdManager.privacyPolicyUrl);
    }

    @Test
    public void serverDownOrOfflineStillOpensStartPage() throws Exception {
        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // the splash's request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AdManager.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        assertOpensStartPage(launch());
        // A failed fetch leaves privacyPolicyUrl null.
        assertNull(AdManager.privacyPolicyUrl);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the splash must still move on
        // to StartPage.
        shadowOf(network).setActiveNetworkInfo(null);
        assertOpensStartPage(launch());
    }

    // Hands a version to the splash's store check, as its fetch from the store would.
    private static void storeAnswers(SplashActivity splash, String task, String version) throws Exception {
        // task names an inner class of SplashActivity, looked up as Outer$Inner. Its constructor
        // takes the splash as its enclosing instance, and onPostExecute(String) is then called
        // directly with the version.
        Class<?> type = Class.forName(SplashActivity.class.getName() + "$" + task);
        Constructor<?> make = type.getDeclaredConstructor(SplashActivity.class);
        make.setAccessible(true);
        Method post = type.getDeclaredMethod("onPostExecute", String.class);
        post.setAccessible(true);
        post.invoke(make.newInstance(splash), version);
    }

    // Versions are compared part by part: "1.0.1" is newer than this app's "1.0", and "1.9" older
    // than "1.10".
    @Test
    public void newerStoreVersionAsksForUpdateAndYesOpensMarket() throws Exception {
        // The server answers "[]", which leaves the splash open, so the dialog comes only from the
        // store answer given below.
        AtomicInteger asked = answer(new AtomicReference<>("[]"));
        SplashActivity splash = launch();
        Waits.until("the server to be asked", () -> asked.get() == 1);
        storeAnswers(splash, "UpdateCheckTask", "1.0.1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Yes closes the dialog and views the store page for this package.
        dialog.findViewById(R.id.btnyes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());

        // Robolectric's package info now reports "1.10". Compared part by part, its second part 10
        // is above the store's 9; as plain strings the order would be the reverse.
        shadowOf(splash.getPackageManager()).getInternalMutablePackageInfo(splash.getPackageName()).versionName = "1.10";
        SplashActivity later = launch();
        // The same server and counter serve both launches, so the second launch has been asked
        // once body the count reaches 2.
        Waits.until("the server to be asked", () -> asked.get() == 2);
        storeAnswers(later, "StoreVersionTask", "1.9");
        assertOpensStartPage(later);
    }

    /**
     * Starts a JDK HttpServer on a free port whose every request gets the body's current text with
     * status 200. BASE_URL then points at it, and the returned counter tells how many requests
     * came in. The body and the counter are atomic because the handler runs on the server's
     * threads while the test reads and changes them.
     */
    private AtomicInteger answer(AtomicReference<String> body) throws Exception {
        AtomicInteger asked = new AtomicInteger();
        plainServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plainServer.createContext("/", exchange -> {
            // The body is read at each request, so a test can change the answer between launches.
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            asked.incrementAndGet();
            // The declared length must match the number of bytes written.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plainServer.start();
        AdManager.BASE_URL = "http://127.0.0.1:" + plainServer.getAddress().getPort() + "/";
        return asked;
    }

    // An empty array starts none and the splash stays open; a record missing keys keeps the keys
    // read before the gap and goes on.
    @Test
    public void emptyAnswerKeepsSplashAndBrokenRecordGoesOn() throws Exception {
        AtomicReference<String> body = new AtomicReference<>("[]");
        AtomicInteger asked = answer(body);
        SplashActivity splash = launch();
        Waits.until("the server to be asked", () -> asked.get() == 1);
        // The extra 1500 ms gives the splash time to move on if it were going to; it still has
        // started nothing.
        Waits.idleFor(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        body.set("[{\"fbBanner\":\"fb-x\"}]");
        assertOpensStartPage(launch());
        assertEquals("fb-x", AdManager.facebookBannerId);
        // The record lacks the privacy key, so the link stays null.
        assertNull(AdManager.privacyPolicyUrl);
    }
}
