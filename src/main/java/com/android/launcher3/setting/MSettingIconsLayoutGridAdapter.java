/*
 * Adapter that draws a grid of apps, with each cell showing the app's bitmap and title. The cells
 * are styled from an MIconSettings object: text color, text visibility, shadow, icon size and text
 * size. The settings are read again on every getView call, so changing them and calling
 * notifyDataSetChanged restyles every cell.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.elnefen.theme.R;

import java.util.List;

public class MSettingIconsLayoutGridAdapter extends BaseAdapter{
	private static final String TAG="IconsLayoutGridAdapter";
	private Context mContext;
	private List<AppInfo> mList;
	private MIconSettings iconSettings;
	/**
	 * These public fields are overwritten on each getView, so they always hold the views of the
	 * cell bound last.
	 */
	public ImageView itemImage;
	public TextView itemText;

	public MSettingIconsLayoutGridAdapter(Context context, List<AppInfo> list, MIconSettings iconSettings) {
		mContext=context;
		this.iconSettings = iconSettings;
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
		AppInfo app = mList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.m_setting_icons_layout_grid_item,null);
		}

		itemImage = (ImageView)convertView.findViewById(R.id.item_image);
		itemText = (TextView)convertView.findViewById(R.id.item_text);


		itemImage.setImageBitmap(app.iconBitmap);
		itemText.setText(app.title);
		itemImage.measure(0, 0);

		itemText.setTextColor(iconSettings.textColor);

		itemText.setTypeface(iconSettings.getTypeFace());
		itemText.setTypeface(Typeface.DEFAULT);
		if(iconSettings.isTextVisiable){
			itemText.setVisibility(View.VISIBLE);
		}
		else{
			itemText.setVisibility(View.GONE);
		}
		if (iconSettings.textShadow) {
			// Draws a shadow with radius 4, 2 pixels below the text, in black with 0xdd alpha. A
			// zero radius removes the shadow from a reused cell.
			itemText.setShadowLayer(4, 0, 2, 0xdd000000);
		} else {
			itemText.setShadowLayer(0, 0, 0, 0);
		}
		// The same pixel size is applied to both width and height, so the icon is always square.
		int iconSize = iconSettings.getCustomIconSizePx();
		ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
		layoutParams.width = iconSize;
		layoutParams.height = iconSize;
		itemImage.setLayoutParams(layoutParams);
		int textSizePx = iconSettings.textSizePx;
		// COMPLEX_UNIT_PX makes textSizePx count as raw pixels, with no sp scaling.
		itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		return convertView;
	}

}
