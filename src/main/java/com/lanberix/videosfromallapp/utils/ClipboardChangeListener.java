package com.lanberix.videosfromallapp.utils;

import android.content.ClipboardManager;

/**
 * Told when the text on the clipboard changes.
 */
public interface ClipboardChangeListener extends ClipboardManager.OnPrimaryClipChangedListener {
}
