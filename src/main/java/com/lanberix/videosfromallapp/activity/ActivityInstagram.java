/*
 * Download screen for Instagram links, titled "Instagram", that saves videos into
 * AppHelper.galleryDirC.
 */
package com.lanberix.videosfromallapp.activity;

import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;

public class ActivityInstagram extends DownloadActivity {
    @Override
    protected String getSourceName() {
        return "Instagram";
    }

    @Override
    protected File getFolder() {
        return AppHelper.galleryDirC;
    }
}
