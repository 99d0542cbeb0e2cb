/*
 * Robolectric tests cover the WhatsApp status grid, the five-page gallery, the full view and the
 * two file comparators, using files written straight into emulated external storage with set
 * modification times. file() creates these files, grid() finds the RecyclerView of the resumed
 * fragment of a given class, swipe() fires the refresh listener, and title() reads a cell's label.
 * After building an activity or refreshing, the tests call Waits.idleFor(100) before reading the
 * grid.
 */
package com.lanberix.videosfromallapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanberix.videosfromallapp.activity.ActivityFullView;
import com.lanberix.videosfromallapp.activity.ActivityGallery;
import com.lanberix.videosfromallapp.activity.ActivityWhatsapp;
import com.lanberix.videosfromallapp.gallery.AlternateOrderComparator;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentC;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentD;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentE;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentF;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentG;
import com.lanberix.videosfromallapp.gallery.NewestFirstComparator;
import com.lanberix.videosfromallapp.gallery.WhatsStatusFragment;
import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    File statusDir;

    @Before
    public void setUp() {
        AppHelper.initHelper();
        // Nothing in setUp creates this folder, so missingStatusFolderShowsNoResult sees it
        // absent, while file() creates it on demand.
        statusDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /**
     * The file's content is its own name, so a copy can be checked by reading it back, as with
     * "a.jpg". The time is in milliseconds, and only the order of the times matters to the tests.
     */
    static File file(File dir, String name, long time) throws Exception {
        // mkdirs lets a test write into a gallery or status folder before the app has made it; its
        // result is ignored when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The time is set after the stream is closed, because writing the file updates its
        // modification time.
        file.setLastModified(time);
        return file;
    }

    static RecyclerView grid(AppCompatActivity activity, Class<?> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The match is by exact class with ==, so a subclass does not count, and only a
            // fragment that is resumed, and so has a view, is returned.
            if (f.getClass() == fragment && f.isResumed()) {
                return f.getView().findViewById(R.id.rv_fileList);
            }
        }
        throw new AssertionError("no resumed " + fragment.getSimpleName());
    }

    // Pulls the grid down as the user would, through the listener the fragment set.
    static void swipe(RecyclerView grid) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so this depends on that field's
        // name; the grid's parent must be the SwipeRefreshLayout for the cast on the next line to
        // hold.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.getParent())).onRefresh();
        Waits.idleFor(100);
    }

    static String title(RecyclerView grid, int i) {
        // getChildAt indexes the cells that are laid out, not adapter positions, so i must be a
        // cell that is on screen.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_status_title)).getText().toString();
    }

    @Test
    public void statusShowsAndSaveCopiesItIntoWhatsAppGallery() throws Exception {
        file(statusDir, "a.jpg", 1000000);
        AppCompatActivity activity = Robolectric.buildActivity(ActivityWhatsapp.class).setup().get();
        Waits.idleFor(100);
        RecyclerView grid = grid(activity, WhatsStatusFragment.class);
        // Three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("WhatsStatus: 1", title(grid, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_NoResult).getVisibility());

        // The save button of the first cell copies the status into galleryDirD, the folder of the
        // WhatsApp page, and the toast then names the copy's absolute path.
        grid.getChildAt(0).findViewById(R.id.btn_save).performClick();
        File saved = new File(AppHelper.galleryDirD, "a.jpg");
        assertEquals("a.jpg", new String(Files.readAllBytes(saved.toPath())));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getAbsolutePath()));
    }

    @Test
    public void statusesNewestFirstPicturesOnlyNumberedBySortedIndexAndRefreshed() throws Exception {
        file(statusDir, "old.jpg", 1000000);
        file(statusDir, "new.mp4", 3000000);
        file(statusDir, "mid.png", 2000000);
        AppCompatActivity activity = Robolectric.buildActivity(ActivityWhatsapp.class).setup().get();
        Waits.idleFor(100);
        RecyclerView grid = grid(activity, WhatsStatusFragment.class);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("WhatsStatus: 2", title(grid, 0));
        assertEquals("WhatsStatus: 3", title(grid, 1));

        file(statusDir, "newest.png", 4000000);
        swipe(grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("WhatsStatus: 1", title(grid, 0));
        assertEquals("WhatsStatus: 4", title(grid, 2));
    }

    @Test
    public void missingStatusFolderShowsNoResult() {
        AppCompatActivity activity = Robolectric.buildActivity(ActivityWhatsapp.class).setup().get();
        Waits.idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_NoResult).getVisibility());
        // With no status folder the adapter holds nothing and tv_NoResult is shown.
        assertEquals(0, grid(activity, WhatsStatusFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void galleryTapOpensFullViewAtThatFile() throws Exception {
        // Videos count as gallery items too: a.png is older than b.mp4, and both files appear in
        // the grid.
        file(AppHelper.galleryDirC, "a.png", 1000000);
        file(AppHelper.galleryDirC, "b.mp4", 2000000);
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        Waits.idleFor(100);
        RecyclerView grid = grid(gallery, FileGalleryFragmentC.class);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping the second cell sends the whole list in "ImageDataFile" and that cell's index,
        // 1, in "Position".
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityFullView.class.getName(), intent.getComponent().getClassName());
        ArrayList<File> files = (ArrayList<File>) intent.getSerializableExtra("ImageDataFile");
        assertEquals(2, files.size());
        assertEquals(1, intent.getIntExtra("Position", -1));

        // Reusing the same intent opens the full view with those extras, so its pager has both
        // files and starts at page 1.
        ActivityFullView full = Robolectric.buildActivity(ActivityFullView.class, intent).setup().get();
        ViewPager pager = full.findViewById(R.id.vp_full);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // A folder gone at a refresh leaves the grid, and the list that a tap sends, as they were.
        for (File file : AppHelper.galleryDirC.listFiles()) {
            file.delete();
        }
        // delete() succeeds only on an empty folder, so the files are removed first; the assertion
        // confirms the folder is gone before the refresh.
        assertTrue(AppHelper.galleryDirC.delete());
        swipe(grid);
        grid.getChildAt(1).performClick();
        intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(2, ((ArrayList<File>) intent.getSerializableExtra("ImageDataFile")).size());
        assertEquals(1, intent.getIntExtra("Position", -1));
    }

    @Test
    public void eachGalleryPageShowsItsOwnFolderAndRefreshShowsAddedFile() throws Exception {
        // The three arrays run in parallel, pairing the folder, fragment class and tab title at
        // each index. Folder i gets i + 1 files, 0.jpg to i.jpg, so each page's count shows which
        // folder it read: Instagram 1 and so on up to Twitter 5.
        File[] dirs = {AppHelper.galleryDirC, AppHelper.galleryDirD, AppHelper.galleryDirE, AppHelper.galleryDirF, AppHelper.galleryDirG};
        Class<?>[] pages = {FileGalleryFragmentC.class, FileGalleryFragmentD.class, FileGalleryFragmentE.class,
            FileGalleryFragmentF.class, FileGalleryFragmentG.class};
        String[] titles = {"Instagram", "WhatsApp", "TikTok", "Facebook", "Twitter"};
        for (int i = 0; i < dirs.length; i++) {
            for (int n = 0; n <= i; n++) {
                file(dirs[i], n + ".jpg", 1000000);
            }
        }
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        for (int i = 0; i < dirs.length; i++) {
            // false skips the smooth scroll, so the page changes at once.
            pager.setCurrentItem(i, false);
            Waits.idleFor(100);
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // The title is the failure message, so a wrong count names the page it came from.
            assertEquals(titles[i], i + 1, grid(gallery, pages[i]).getAdapter().getItemCount());
        }

        // galleryDirG already holds 0.jpg to 4.jpg, so after the refresh the added video makes 6.
        file(AppHelper.galleryDirG, "later.mp4", 2000000);
        // The Twitter page is still current after the loop, so its fragment is the resumed one.
        RecyclerView grid = grid(gallery, pages[4]);
        swipe(grid);
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void comparatorsOrderNewestFirstAndOldestFirst() throws Exception {
        File dir = AppHelper.galleryDirC;
        File old = file(dir, "old", 1000000);
        File mid = file(dir, "mid", 2000000);
        File young = file(dir, "young", 3000000);
        // The files start out unordered. NewestFirstComparator sorts them young, mid, old by
        // modification time, and AlternateOrderComparator reverses that to oldest first.
        File[] files = {mid, old, young};
        Arrays.sort(files, NewestFirstComparator.INSTANCE);
        assertArrayEquals(new File[] {young, mid, old}, files);
        Arrays.sort(files, AlternateOrderComparator.INSTANCE);
        assertArrayEquals(new File[] {old, mid, young}, files);
    }
}
