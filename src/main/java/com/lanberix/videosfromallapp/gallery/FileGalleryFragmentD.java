/*
 * Shows the entries of AppHelper.galleryDirD in a three-column grid and opens ActivityFullView
 * when one is tapped. onCreateView wires the grid and pull-to-refresh through initViews. onResume
 * and each swipe re-list the directory and set a fresh GalleryAdapter. The files field joins the
 * two paths: the adapter displays it, and onFileClick passes it on with the tapped position.
 */
package com.lanberix.videosfromallapp.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.activity.ActivityFullView;
import com.lanberix.videosfromallapp.activity.ActivityGallery;
import com.lanberix.videosfromallapp.adapter.GalleryAdapter;
import com.lanberix.videosfromallapp.listener.OnFileClickListener;
import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;
import java.util.ArrayList;

public class FileGalleryFragmentD extends Fragment implements OnFileClickListener {
    /**
     * Set in onAttach and refreshed in onResume; the cast makes a host that is not an
     * ActivityGallery throw ClassCastException.
     */
    private ActivityGallery activity;
    /**
     * Null until a listing succeeds; after that it is the list the current adapter displays, so
     * click positions index into it.
     */
    private ArrayList<File> files;
    RecyclerView recyclerView;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;

    private void initViews(View view) {
        this.swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        this.recyclerView = view.findViewById(R.id.rv_fileList);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                FileGalleryFragmentD.this.refreshFiles();
            }
        });
    }

    /**
     * Relies on recyclerView being set by initViews, which holds because onResume follows
     * onCreateView; entries stay in the order listFiles returns, unsorted.
     */
    private void loadFiles() {
        File[] listFiles = AppHelper.galleryDirD.listFiles();
        // listFiles() returns null when the directory is missing or unreadable. In that case no
        // adapter is set and the grid keeps whatever it showed before, with the list a tap sends.
        if (listFiles != null) {
            this.files = new ArrayList();
            for (File file : listFiles) {
                this.files.add(file);
            }
            this.recyclerView.setAdapter(new GalleryAdapter(this.activity, this.files, this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity = (ActivityGallery) getActivity();
        loadFiles();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_history, viewGroup, false);
        initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onFileClick(int position, File file) {
        Intent intent = new Intent(this.activity, ActivityFullView.class);
        intent.putExtra("ImageDataFile", this.files);
        intent.putExtra("Position", position);
        this.activity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (ActivityGallery) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The argument is read but its value is not used.
        if (getArguments() != null) {
            getArguments().getString("m");
        }
    }

    public void refreshFiles() {
        // Loading is synchronous, so the spinner stops after the grid is rebuilt, and it stops
        // even when the listing returned null.
        loadFiles();
        this.swipeRefreshLayout.setRefreshing(false);
    }
}
