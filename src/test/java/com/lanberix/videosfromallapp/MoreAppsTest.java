/*
 * Robolectric tests cover the sponsor grid shared by MoreAppActivity and the BackAct exit screen,
 * which read their list from the server into the static AdManager.videoList. loadSponsors() opens
 * MoreAppActivity and waits for cells to appear, and tap() clicks a cell and returns the address
 * it views. Several tests rely on videoList keeping what one activity loaded when the next
 * activity opens.
 */
package com.lanberix.videosfromallapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.activity.BackAct;
import com.lanberix.videosfromallapp.activity.MoreAppActivity;
import com.lanberix.videosfromallapp.activity.StartPage;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        AdManager.BASE_URL = server.baseUrl();
        // videoList is static, so it starts each test as null.
        AdManager.videoList = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyel_view);
    }

    static String title(Activity activity, int i) {
        return ((TextView) grid(activity).getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString();
    }

    // Taps a cell of the grid and gives the address that the started intent views.
    static String tap(Activity activity, int i) {
        grid(activity).getChildAt(i).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static MoreAppActivity loadSponsors() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // Waits until at least one cell has been laid out, not until every cell has.
        Waits.until("the sponsor grid", () -> grid(activity).getChildCount() > 0);
        return activity;
    }

    @Test
    public void moreAppsShowsSponsorsButThisAppAndTapOpensStorePage() {
        MoreAppActivity activity = loadSponsors();
        assertEquals(3, AdManager.videoList.size());
        assertEquals(3, grid(activity).getChildCount());
        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals("Photo Editor", title(activity, 0));
        assertEquals("Notes", title(activity, 2));
        ImageView logo = grid(activity).getChildAt(0).findViewById(R.id.iv_logo);
        // Waits until the first cell's image has become a BitmapDrawable before tapping the cell.
        Waits.until("the logo", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals("market://details?id=com.example.photoeditor", tap(activity, 0));

        // The back arrow starts StartPage.
        activity.findViewById(R.id.back_arrow).performClick();
        assertEquals(StartPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitScreenShowsTheLoadedSponsorsAndTapOpensStorePage() {
        loadSponsors();
        // No wait follows this setup, so the three cells must be present as soon as BackAct is
        // built, from the list the load above left in AdManager.videoList.
        BackAct back = Robolectric.buildActivity(BackAct.class).setup().get();
        assertEquals(3, grid(back).getChildCount());
        assertEquals("Music Player", title(back, 1));
        assertEquals("market://details?id=com.example.musicplayer", tap(back, 1));
    }

    // An answer that is not a JSON array keeps the sponsors loaded before, and a tap still opens one.
    @Test
    public void answerThatIsNotJsonKeepsTheShownSponsors() throws Exception {
        loadSponsors();
        AtomicInteger asked = new AtomicInteger();
        // A plain JDK server on a free port answers every request with status 200 and an HTML
        // body, counting each request.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] bytes = "<html>Server error</html>".getBytes(StandardCharsets.UTF_8);
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        broken.start();
        try {
            AdManager.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
            MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
            Waits.until("the server to be asked", () -> asked.get() == 1);
            // The extra second after the request gives a late change to videoList time to show;
            // the earlier three sponsors must still be there.
            Waits.idleFor(1000);
            assertEquals(3, AdManager.videoList.size());
            assertEquals("market://details?id=com.example.photoeditor", tap(activity, 0));
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void serverDownLeavesMoreAppsAndExitScreenEmpty() {
        // The server is stopped before the screen asks it, so the request fails; after two seconds
        // videoList is still null, both grids are empty and MoreAppActivity stays open.
        server.stop();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        Waits.idleFor(2000);
        assertNull(AdManager.videoList);
        assertEquals(0, grid(activity).getChildCount());
        assertFalse(activity.isFinishing());
        assertEquals(0, grid(Robolectric.buildActivity(BackAct.class).setup().get()).getChildCount());
    }
}
