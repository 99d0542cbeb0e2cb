/*
 * Adapter for the WhatsApp status grid, fed a list of WhatsStatusItem. Each bind decodes the
 * item's picture from its path and sets its title, and wires Save to saveStatus. saveStatus copies
 * the file through AppHelper.saveStream and reports the outcome in a toast.
 */
package com.lanberix.videosfromallapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.model.WhatsStatusItem;
import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid cells of the WhatsApp statuses: the picture, its title, and a Save button that copies the
 * status into the WhatsApp gallery folder.
 */
public class WhatsStatusAdapter extends RecyclerView.Adapter<WhatsStatusAdapter.StatusHolder> {
    private Context context;
    private ArrayList<WhatsStatusItem> items;

    public WhatsStatusAdapter(Context context, ArrayList<WhatsStatusItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(this.context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        final WhatsStatusItem item = this.items.get(position);
        // The path is decoded at full size on each bind.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
        holder.titleText.setText(item.getTitle());
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is captured when the cell is bound, so Save copies the status this cell
                // currently shows.
                saveStatus(item);
            }
        });
    }

    private void saveStatus(WhatsStatusItem item) {
        // The copy keeps the status's own file name in galleryDirD. Saving the same status twice
        // writes over the first copy, because FileOutputStream truncates an existing file.
        File file = new File(AppHelper.galleryDirD, item.getFilename());
        try {
            // The copy runs on the main thread, and saveStream closes both streams when it ends. A
            // missing source file throws FileNotFoundException, which the catch below handles as
            // an IOException.
            AppHelper.saveStream(new FileInputStream(item.getPath()), file);
            Toast.makeText(this.context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this.context, "Could not save the status", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        Button saveButton;

        StatusHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_status);
            this.titleText = view.findViewById(R.id.tv_status_title);
            this.saveButton = view.findViewById(R.id.btn_save);
        }
    }
}
