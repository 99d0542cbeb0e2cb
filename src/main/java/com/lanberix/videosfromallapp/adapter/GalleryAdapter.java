/*
 * RecyclerView adapter over a list of gallery files. Each bind picks a video icon or the decoded
 * picture by file name, and each tap reports back through an OnFileClickListener.
 */
package com.lanberix.videosfromallapp.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.activity.ActivityGallery;
import com.lanberix.videosfromallapp.listener.OnFileClickListener;
import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells of a gallery folder: a picture shows itself, a video shows the video sign. A tap
 * hands the cell's position and file to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.FileHolder> {
    /**
     * Used here only as the context for inflating cells.
     */
    private ActivityGallery activity;
    private ArrayList<File> files;
    private OnFileClickListener listener;

    public GalleryAdapter(ActivityGallery activity, ArrayList<File> files, OnFileClickListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, int position) {
        final File file = this.files.get(position);
        if (AppHelper.isVideo(file)) {
            // A video gets the fixed icon and is never decoded.
            holder.imageView.setImageResource(R.drawable.ic_video);
        } else {
            // The file is decoded at full size on every bind. If it cannot be decoded, decodeFile
            // gives null and the cell is left blank.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind, so it follows later
                // moves in the list; the file, though, is the one bound. While the holder is
                // pending layout, the position can be RecyclerView.NO_POSITION (-1).
                GalleryAdapter.this.listener.onFileClick(holder.getAdapterPosition(), file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FileHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_file);
        }
    }
}
