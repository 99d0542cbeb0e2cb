/*
 * A stateless Comparator singleton that hands each pair to WhatsStatusFragment.compareByModified,
 * which orders File objects newest first.
 */
package com.lanberix.videosfromallapp.gallery;

import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    public static final NewestFirstComparator INSTANCE = new NewestFirstComparator();

    private NewestFirstComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return WhatsStatusFragment.compareByModified(obj, obj2);
    }
}
