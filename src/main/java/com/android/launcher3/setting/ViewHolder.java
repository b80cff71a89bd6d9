package com.android.launcher3.setting;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one hide-apps row (m_setting_hide_app_item).
 */
class ViewHolder {
    ImageView appIcon;
    TextView appName;
    CheckBox appHide;
}
