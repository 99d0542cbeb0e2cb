/*
 * Value holder for one status. It carries the title shown in the grid, the path the adapter
 * decodes and copies, and the file name given to the saved copy.
 */
package com.lanberix.videosfromallapp.model;

import android.net.Uri;

/**
 * One WhatsApp status file as the status grid shows it.
 */
public class WhatsStatusItem {
    private String title;
    private Uri uri;
    private String path;
    private String filename;

    public WhatsStatusItem(String title, Uri uri, String path, String filename) {
        this.title = title;
        this.uri = uri;
        this.path = path;
        this.filename = filename;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public String getFilename() {
        return this.filename;
    }
}
