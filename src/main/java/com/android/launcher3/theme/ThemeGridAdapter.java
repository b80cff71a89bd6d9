/*
 * Adapts a list of ThemeInfo to a grid. Each cell inflates theme_grid_item only when no view is
 * recycled, then rebinds its image and name to the item at that position. Positions double as item
 * ids. The list is read live, so callers must notify the adapter after changing it.
 */
package com.android.launcher3.theme;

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
 * The theme grid: each cell shows a theme's preview and name.
 */
public class ThemeGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ThemeInfo> themeList;

    public ThemeGridAdapter(Context context, List<ThemeInfo> list) {
        this.mContext = context;
        this.themeList = list;
    }

    @Override
    public int getCount() {
        return themeList.size();
    }

    @Override
    public Object getItem(int position) {
        return themeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeInfo info = themeList.get(position);
        if (convertView == null) {
            // Inflates with a null parent, so the root layout params from the item layout are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_grid_item, null);
        }
        // Views are looked up on every bind because no holder is kept. A recycled cell has its
        // previous theme's image and name overwritten.
        ImageView themeImage = (ImageView) convertView.findViewById(R.id.theme_image);
        TextView themeName = (TextView) convertView.findViewById(R.id.theme_name);
        themeImage.setImageDrawable(info.themeImage);
        themeName.setText(info.themeName);
        return convertView;
    }
}
