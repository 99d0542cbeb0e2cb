/*
 * Download screen for Twitter links, titled "Twitter", that saves videos into
 * AppHelper.galleryDirG.
 */
package com.lanberix.videosfromallapp.activity;

import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;

public class ActivityTwitter extends DownloadActivity {
    @Override
    protected String getSourceName() {
        return "Twitter";
    }

    @Override
    protected File getFolder() {
        return AppHelper.galleryDirG;
    }
}
