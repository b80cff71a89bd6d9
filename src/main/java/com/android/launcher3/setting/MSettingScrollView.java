package com.android.launcher3.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that holds the settings home's lists.
 */
public class MSettingScrollView extends ScrollView {

    public MSettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
