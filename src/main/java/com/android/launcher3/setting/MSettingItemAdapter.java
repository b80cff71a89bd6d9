/*
 * Adapter for the settings list. Each row shows an MSettingItemInfo's image, text, "go" image and
 * divider color. The text is greyed out when the item is disabled. A row is inflated only when no
 * convertView is passed in, and all of its views are rebound on every call.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnefen.theme.R;

import java.util.List;

public class MSettingItemAdapter extends BaseAdapter{
    private Context mContext;
    private List<MSettingItemInfo> mList;
    /**
     * These static fields are shared by every adapter instance. After each getView they hold the
     * views of the row bound last.
     */
    public static ImageView itemGo;
    public static View itemDivider;

    public MSettingItemAdapter(Context context, List<MSettingItemInfo> list) {
        mContext=context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MSettingItemInfo itemInfo = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.m_setting_item_view,null);
        }
        ImageView itemImage = (ImageView) convertView.findViewById(R.id.setting_item_image);
        TextView itemText = (TextView) convertView.findViewById(R.id.setting_item_text);
        itemGo = (ImageView) convertView.findViewById(R.id.setting_item_go);
        itemDivider = convertView.findViewById(R.id.setting_item_divider);
        // The item images are set as view backgrounds, not as image content.
        itemImage.setBackgroundDrawable(itemInfo.settingItemImage);
        itemText.setText(itemInfo.settingItemText);
        itemGo.setBackgroundDrawable(itemInfo.settingItemGo);
        itemDivider.setBackgroundColor(itemInfo.settingItemDividerColor);
        enableView(itemInfo.enable, convertView);
        return convertView;
    }

    /**
     * Enables or disables the whole row view. It also colors the text 0xFF5B5A5A when the row is
     * enabled and 0xFFCCCCCC when it is disabled.
     */
    private void enableView(boolean enable, View view) {
        TextView itemText = (TextView) view.findViewById(R.id.setting_item_text);
        view.setEnabled(enable);
        if (enable) {
            itemText.setTextColor(0xFF5B5A5A);
        } else {
            itemText.setTextColor(0xFFCCCCCC);
        }
    }
}
