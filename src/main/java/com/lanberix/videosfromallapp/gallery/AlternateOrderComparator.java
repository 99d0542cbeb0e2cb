/*
 * A stateless Comparator singleton whose compare hands every pair to
 * AlternateOrderHelper.compareItems, so the order is whatever that method defines.
 */
package com.lanberix.videosfromallapp.gallery;

import java.util.Comparator;

public final class AlternateOrderComparator implements Comparator {
    public static final AlternateOrderComparator INSTANCE = new AlternateOrderComparator();

    private AlternateOrderComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AlternateOrderHelper.compareItems(obj, obj2);
    }
}
