/*
 * Lists the .png and .jpg files of the WhatsApp status folder on external storage, newest first,
 * in a three-column grid of WhatsStatusItem entries. onCreateView inflates the layout and calls
 * initViews, which makes the item list and runs the first loadStatuses. A swipe runs
 * refreshStatuses, which swaps in an empty list before loading again. loadStatuses reads the
 * folder, sorts it with NewestFirstComparator, keeps the image files and sets a new
 * WhatsStatusAdapter after the try block, even when the listing fails.
 */
package com.lanberix.videosfromallapp.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.adapter.WhatsStatusAdapter;
import com.lanberix.videosfromallapp.model.WhatsStatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WhatsStatusFragment extends Fragment {
    private File[] statusFiles;
    RecyclerView recyclerView;
    ArrayList<WhatsStatusItem> statusItems;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noResultView;
    View rootView;

    // Orders files so that the most recently modified comes first.
    static int compareByModified(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return file.lastModified() < file2.lastModified() ? 1 : 0;
    }

    private void initViews(View view) {
        this.swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        this.noResultView = view.findViewById(R.id.tv_NoResult);
        this.recyclerView = view.findViewById(R.id.rv_fileList);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.statusItems = new ArrayList();
        loadStatuses();
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                WhatsStatusFragment.this.refreshStatuses();
            }
        });
    }

    private void loadStatuses() {
        this.statusFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses").listFiles();
        // On null the no-result text shows, and Arrays.sort then throws NullPointerException. The
        // catch prints it, and the adapter is still set with the empty list.
        if (this.statusFiles == null) {
            this.noResultView.setVisibility(View.VISIBLE);
        } else {
            this.noResultView.setVisibility(View.GONE);
        }
        try {
            Arrays.sort(this.statusFiles, NewestFirstComparator.INSTANCE);
            // i counts every file, skipped ones included, so labels can have gaps: [a.jpg, b.mp4,
            // c.png] yields "WhatsStatus: 1" and "WhatsStatus: 3".
            for (int i = 0; i < this.statusFiles.length; i++) {
                File file = this.statusFiles[i];
                // endsWith is case-sensitive, so names ending in ".JPG" or ".jpeg" are left out.
                if (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg")) {
                    WhatsStatusItem whatsStatusItem = new WhatsStatusItem("WhatsStatus: " + (i + 1), Uri.fromFile(file), this.statusFiles[i].getAbsolutePath(), file.getName());
                    this.statusItems.add(whatsStatusItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.recyclerView.setAdapter(new WhatsStatusAdapter(getActivity(), this.statusItems));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_whatsapp_image, viewGroup, false);
        initViews(this.rootView);
        return this.rootView;
    }

    public void refreshStatuses() {
        // A fresh list is needed because loadStatuses only appends; reusing the old one would show
        // every status twice.
        this.statusItems = new ArrayList();
        loadStatuses();
        this.swipeRefreshLayout.setRefreshing(false);
    }
}
