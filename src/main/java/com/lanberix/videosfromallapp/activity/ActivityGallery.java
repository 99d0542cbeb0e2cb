/*
 * Tabbed gallery of saved files. A ViewPager shows five fragment pages, one for each source, and
 * the adapter creates each page by position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible fragment reaches the resumed state.
 */
package com.lanberix.videosfromallapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentC;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentD;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentE;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentF;
import com.lanberix.videosfromallapp.gallery.FileGalleryFragmentG;

/**
 * The saved files, one page a source. Only the page shown is resumed, so it reads its folder
 * again each time it is shown.
 */
public class ActivityGallery extends AppCompatActivity {
    /**
     * Titles are listed by page position, and their order must match the cases in getItem: index
     * 3, "Facebook", pairs with FileGalleryFragmentF. The array's length also sets the page count.
     */
    static final String[] TITLES = {"Instagram", "WhatsApp", "TikTok", "Facebook", "Twitter"};
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        viewPager = findViewById(R.id.vp_gallery);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FileGalleryFragmentC();
                    case 1:
                        return new FileGalleryFragmentD();
                    case 2:
                        return new FileGalleryFragmentE();
                    case 3:
                        return new FileGalleryFragmentF();
                    // Position 4, "Twitter", the last of the five, lands here.
                    default:
                        return new FileGalleryFragmentG();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
