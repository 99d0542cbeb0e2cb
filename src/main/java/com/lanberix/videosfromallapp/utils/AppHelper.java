package com.lanberix.videosfromallapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folders the saved files go to, one a source, under one folder of the app's own on external
 * storage: C Instagram, D WhatsApp, E TikTok, F Facebook, G Twitter.
 */
public class AppHelper {
    /**
     * These stay null until initHelper runs; the screens that save or list files read them.
     */
    public static File galleryDirC;
    public static File galleryDirD;
    public static File galleryDirE;
    public static File galleryDirF;
    public static File galleryDirG;

    // Sets the folders and creates those that are missing.
    public static void initHelper() {
        // The shared external storage root; all five folders sit under VideosFromAll there.
        File root = new File(Environment.getExternalStorageDirectory(), "VideosFromAll");
        galleryDirC = new File(root, "Instagram");
        galleryDirD = new File(root, "WhatsApp");
        galleryDirE = new File(root, "TikTok");
        galleryDirF = new File(root, "Facebook");
        galleryDirG = new File(root, "Twitter");
        // mkdirs also creates the root; it returns false for a folder that already exists, which
        // is the usual case after the first run.
        for (File dir : new File[] {galleryDirC, galleryDirD, galleryDirE, galleryDirF, galleryDirG}) {
            dir.mkdirs();
        }
    }

    // Files saved from the sites are videos; the rest are pictures.
    public static boolean isVideo(File file) {
        // Case is ignored, so CLIP.MP4 counts as a video.
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".webm") || name.endsWith(".mkv");
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array gives true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Writes the stream into the file and closes both.
    public static void saveStream(InputStream in, File file) throws IOException {
        // Opened before reading starts; an existing file is replaced from its beginning.
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies 8192 bytes at a time.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when a read or a write fails.
            in.close();
            out.close();
        }
    }
}
