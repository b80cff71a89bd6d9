package com.android.launcher3;

/**
 * The desktop pages. TODO(core): the paged view of desktop screens.
 */
public class Workspace {

    public void setIsCycleSlide(boolean cycle) {
    }
}
