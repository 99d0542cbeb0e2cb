package com.lanberix.videosfromallapp.listener;

import java.io.File;

/**
 * Told when a file of a gallery grid is tapped, with its position in the grid's list.
 */
public interface OnFileClickListener {
    /**
     * position is the adapter position at the moment of the tap.
     */
    void onFileClick(int position, File file);
}
