/*
 * Full-screen pager over a list of files passed in the launching intent. The adapter builds each
 * page on demand as a VideoView or an ImageView, depending on AppHelper.isVideo, and removes it
 * when the pager drops it. setPrimaryItem then starts only the video of the page in front and
 * pauses every other video the pager still holds.
 */
package com.lanberix.videosfromallapp.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the files of "ImageDataFile" one a page, starting at "Position": pictures in an image
 * view, videos in a video view that plays while its page is shown.
 */
public class ActivityFullView extends AppCompatActivity {
    ViewPager viewPager;
    ArrayList<File> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        // The caller must put an ArrayList<File> under "ImageDataFile", because getCount reads its
        // size.
        files = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
        viewPager = findViewById(R.id.vp_full);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the page view itself, since instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                File file = files.get(position);
                View page;
                // The choice goes by file name: AppHelper.isVideo lower-cases the name, so
                // "clip.MP4" gets a VideoView.
                if (AppHelper.isVideo(file)) {
                    VideoView videoView = new VideoView(ActivityFullView.this);
                    videoView.setVideoURI(Uri.fromFile(file));
                    videoView.setMediaController(new MediaController(ActivityFullView.this));
                    page = videoView;
                } else {
                    ImageView imageView = new ImageView(ActivityFullView.this);
                    // The whole picture is decoded each time its page is built. ViewPager by
                    // default keeps one page on each side, so a page scrolled out of range is
                    // decoded again when it comes back.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    page = imageView;
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The page shown plays, the others stop.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof VideoView) {
                        if (child == object) {
                            ((VideoView) child).start();
                        } else {
                            ((VideoView) child).pause();
                        }
                    }
                }
            }
        });
        // Falls back to the first page when "Position" is missing. It runs after setAdapter so
        // that the pager knows the page count.
        viewPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }
}
