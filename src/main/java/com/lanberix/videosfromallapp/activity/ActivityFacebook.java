/*
 * Download screen for Facebook links, titled "Facebook", that saves videos into
 * AppHelper.galleryDirF.
 */
package com.lanberix.videosfromallapp.activity;

import com.lanberix.videosfromallapp.utils.AppHelper;

import java.io.File;

public class ActivityFacebook extends DownloadActivity {
    @Override
    protected String getSourceName() {
        return "Facebook";
    }

    @Override
    protected File getFolder() {
        return AppHelper.galleryDirF;
    }
}
