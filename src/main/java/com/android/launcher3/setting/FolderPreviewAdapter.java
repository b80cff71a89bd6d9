/*
 * Adapter that turns a list of MSettingItemInfo into rows: each row layers the item's folder
 * background under its preview image, with its text and selected-mark drawable beside it.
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

/**
 * Rows of the folder preview and background choosers: the folder background with the preview
 * style drawn over it, the name, and the selected mark.
 */
public class FolderPreviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MSettingItemInfo> mList;

    public FolderPreviewAdapter(Context context, List<MSettingItemInfo> list) {
        mContext = context;
        // The list is held, not copied, so the caller changes it and calls notifyDataSetChanged to
        // refresh.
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
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MSettingItemInfo info = mList.get(position);
        if (convertView == null) {
            // Rows are reused when the list view passes one back; all three views are set again
            // below, so nothing from a former item remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.folder_preview_item, parent, false);
        }
        ImageView preview = (ImageView) convertView.findViewById(R.id.folder_preview_image);
        preview.setBackgroundDrawable(info.folderBackground);
        preview.setImageDrawable(info.settingItemImage);
        ((TextView) convertView.findViewById(R.id.folder_preview_text)).setText(info.settingItemText);
        ((ImageView) convertView.findViewById(R.id.folder_preview_selected)).setImageDrawable(info.settingItemGo);
        return convertView;
    }
}
