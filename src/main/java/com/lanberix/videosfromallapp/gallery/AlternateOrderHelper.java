package com.lanberix.videosfromallapp.gallery;

/**
 * The alternate file order: oldest first by last-modified time, the newest-first order reversed.
 */
public final class AlternateOrderHelper {
    private AlternateOrderHelper() {
    }

    static int compareItems(Object obj, Object obj2) {
        // The arguments are swapped, which reverses compareByModified's order.
        return WhatsStatusFragment.compareByModified(obj2, obj);
    }
}
