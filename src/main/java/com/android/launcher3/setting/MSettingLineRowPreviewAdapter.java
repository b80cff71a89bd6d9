/*
 * Feeds a grid with a caller-built list of ImageViews, one per cell. Each cell is given full
 * column width and the fixed height desktop_line_row_cell_height.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnefen.theme.R;

import java.util.List;

/**
 * Preview of the desktop grid: each given ImageView is shown as one cell.
 */
public class MSettingLineRowPreviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageView> mList;

    public MSettingLineRowPreviewAdapter(Context context, List<ImageView> list) {
        mContext = context;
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
        // Returns the stored view itself instead of inflating a view or reusing convertView. Each
        // ImageView should therefore appear in the list only once. Its layout params are reset on
        // every call.
        ImageView cell = mList.get(position);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.desktop_line_row_cell_height)));
        return cell;
    }
}
