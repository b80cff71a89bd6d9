package com.android.launcher3;

/**
 * The dock. TODO(core): the paged dock view.
 */
public class Hotseat {

    public void changePageCounts(int pageCounts) {
    }
}
