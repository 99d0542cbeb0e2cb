/*
 * Download screen for TikTok links, titled "TikTok", that saves videos into AppHelper.galleryDirE.
 */
package com.lanberix.videosfromallapp.activity;

import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;

public class ActivityTikTok extends DownloadActivity {
    @Override
    protected String getSourceName() {
        return "TikTok";
    }

    @Override
    protected File getFolder() {
        return AppHelper.galleryDirE;
    }
}
