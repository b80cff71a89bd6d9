/*
 * Adapts a list of MSettingItemInfo entries to ListView rows, each showing an icon, a name and a
 * divider. The adapter keeps the list it is given by reference, so count, items and rows always
 * reflect that list's current contents. Item ids are just positions.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.setting.MSettingItemInfo;
import com.elnefen.theme.R;

import java.util.List;

public class IconPackListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MSettingItemInfo> iconPackList;

    public IconPackListAdapter(Context context, List<MSettingItemInfo> list) {
        this.mContext = context;
        this.iconPackList = list;
    }

    @Override
    public int getCount() {
        return iconPackList.size();
    }

    @Override
    public Object getItem(int position) {
        return iconPackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MSettingItemInfo item = iconPackList.get(position);
        // Recycled rows are reused, and a layout is inflated only when there is none to reuse;
        // inflating with a null parent ignores the root's layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.icon_pack_list_adapter, null);
        }
        ImageView itemImage = (ImageView) convertView.findViewById(R.id.icon_pack_icon);
        TextView itemText = (TextView) convertView.findViewById(R.id.icon_pack_name);
        View itemDivider = convertView.findViewById(R.id.divider);
        // The icon is set as the background, so it is stretched to the view's bounds instead of
        // being scaled like image content.
        itemImage.setBackgroundDrawable(item.settingItemImage);
        itemText.setText(item.settingItemText);
        // Each item carries its own divider color.
        itemDivider.setBackgroundColor(item.settingItemDividerColor);
        return convertView;
    }

}
