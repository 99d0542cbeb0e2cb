/*
 * Adapter for the sponsor apps grid, fed a list of VideoItem. Each bind sets the title and a
 * placeholder logo, then loadLogo fetches the real logo on a new thread. The result is posted back
 * to the ImageView, where the address stored in the view's tag guards against a cell that has been
 * rebound since.
 */
package com.lanberix.videosfromallapp.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Grid cells of the sponsor apps: the logo, read from its address off the main thread, and the
 * app's name.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.AppHolder> {
    private Context context;
    private List<VideoItem> items;

    public VideoAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        VideoItem item = this.items.get(position);
        holder.titleText.setText(item.getTitle());
        // Resetting to the placeholder keeps a recycled cell from showing the previous item's logo
        // while the new one loads.
        holder.logoView.setImageResource(R.drawable.ic_logo);
        loadLogo(holder.logoView, item.getImageUrl());
    }

    // The logo is shown only if the cell still stands for the same address when it arrives.
    private void loadLogo(final ImageView imageView, final String imageUrl) {
        // The tag records which address this view now waits for.
        imageView.setTag(imageUrl);
        // Each bind starts a fresh thread and fetch, and no result is cached, so scrolling back
        // loads the logo again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or malformed address throws here and ends in the catch, which leaves
                    // the placeholder in place.
                    InputStream in = new URL(imageUrl).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // post runs the update on the view's UI thread, since views may only be
                    // changed there.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the cell was bound to address A and then rebound to B, A's bitmap
                            // arrives to find tag B and is dropped. A null bitmap, meaning
                            // undecodable data, also leaves the placeholder.
                            if (bitmap != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleText;

        AppHolder(View view) {
            super(view);
            this.logoView = view.findViewById(R.id.iv_logo);
            this.titleText = view.findViewById(R.id.tv_app_name);
        }
    }
}
