/*
 * Adapts a list of MColorItems to a grid of color swatches shown in a PopupWindow. Any item whose
 * color equals currentColor shows a selection mark, and the last position shows a fixed icon
 * instead of a swatch. Tapping a swatch closes the popup, redraws the grid, reports the color to
 * the listener if one is set, and records it as the new currentColor.
 */
package com.android.launcher3.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.colorpickerlibrary.ColorPickerDialog;
import com.elnefen.theme.R;

import java.util.List;

public class MColorGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<MColorItem> mList;
    private PopupWindow mPw;
    private ColorPickerDialog.OnColorChangedListener mColorListener;
    /**
     * Color that gets the selection mark; set by the constructor and replaced on each swatch tap.
     */
    private int currentColor;

    public MColorGridAdapter(Context context, PopupWindow pw,
                             List<MColorItem> list, int currentColor) {
        super();
        mContext = context;
        mList = list;
        mPw = pw;
        this.currentColor = currentColor;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MColorItem item = mList.get(position);
        final int color = item.getColor();

        // Views are recycled, so every call below must set the mark visibility and click handler
        // on both branches, not just on first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.m_setting_color_grid_item, null);
        }
        ImageView colorItem = (ImageView) convertView
                .findViewById(R.id.color_item_image);
        final ImageView colorSelect = (ImageView) convertView
                .findViewById(R.id.color_select_image);
        // Compared by value, so if the list holds the same color twice, both cells show the mark.
        if (item.color == currentColor) {
            colorSelect.setVisibility(View.VISIBLE);
        } else {
            colorSelect.setVisibility(View.GONE);
        }
        // The final cell is never a swatch, whatever color its item holds; its click reaches the
        // grid's own item-click handling.
        if (position == mList.size() - 1) {
            colorItem.setImageResource(R.drawable.ic_allapps);
            // A recycled view may carry a swatch's handler; the grid's item click takes this cell.
            colorItem.setOnClickListener(null);
            colorItem.setClickable(false);
        } else {
            Drawable swatchDrawable = new GradientDrawable();
            MSettingIconsLayoutActivity.setImageViewDrawable(swatchDrawable, colorItem, color);
            colorItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    colorSelect.setVisibility(View.VISIBLE);
                    mPw.dismiss();
                    int selectColor = mList.get(position).color;
                    notifyDataSetChanged();
                    if (mColorListener != null) {
                        mColorListener.onColorChanged(selectColor);
                    }
                    currentColor = selectColor;

                }
            });
        }
        return convertView;
    }

    /**
     * Optional; when unset, a tap still closes the popup and moves the mark but reports nothing.
     */
    public void setColorPickerListener(ColorPickerDialog.OnColorChangedListener onColorChanged) {
        mColorListener = onColorChanged;
    }
}
