/*
 * Supplies the reader's eight-entry menu. Each position takes an icon and a label from two
 * index-aligned arrays. Rows are recycled through a MenuItemHolder stored as the view tag. Entry 3
 * is the screen orientation toggle, and its icon and text are chosen from a saved preference each
 * time the row is bound.
 */
package com.bridetra.coolreader.reader.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;

public class ReaderMenuAdapter extends BaseAdapter {
	/**
	 * Parallel to labels. getCount uses this array's length, so both arrays must keep the same
	 * length and order.
	 */
	private int iconIds[] = new int[] {
	R.drawable.action_catalog, R.drawable.action_download, R.drawable.action_text_layout, R.drawable.action_screen_orientation, R.drawable.action_brightness, R.drawable.action_progress, R.drawable.action_anim,
			R.drawable.action_theme };
	private String labels[] = new String[] { "目录·书签", "下载本书", "文字排版", "横屏", "亮度调节", "进度跳转", "翻页动画", "阅读背景" };
	private Context context;

	public ReaderMenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, not the label.
		return iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_simple_list_image_and_text_item, null);
			holder = new MenuItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image1);
			holder.label = (TextView) convertView.findViewById(R.id.text1);

			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(context.getResources().getDrawable(iconIds[position]));
		holder.label.setText(labels[position]);
		// Entry 3 names the mode it switches to. When the saved landscape flag is true it shows
		// portrait (竖屏) with the _h icon; otherwise it shows landscape (横屏). The flag is read on
		// every bind, so the row follows it whenever the list rebinds.
		if (position == 3) {
			SharedPreferences setting = context.getSharedPreferences("READER_SETTINGS", Context.MODE_PRIVATE);
			if (setting.getBoolean("screen_is_landscape", false)) {
				holder.icon.setImageResource(R.drawable.action_screen_orientation_h);
				holder.label.setText("竖屏");
			} else {
				holder.icon.setImageResource(R.drawable.action_screen_orientation);
				holder.label.setText("横屏");
			}
		}
		return convertView;
	}

}
