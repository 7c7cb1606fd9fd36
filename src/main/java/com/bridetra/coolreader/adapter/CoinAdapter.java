/*
 * List adapter that renders coin amounts as rounded labels. Each label shows the amount followed
 * by "酷币" and, beneath it, the amount multiplied by the rate string. Row views are recycled
 * through a LabelHolder tag. The background drawable depends on mode, item count and position, so
 * the same item can look different in lists of different length.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;

import java.util.List;

public class CoinAdapter extends BaseAdapter {

	private LayoutInflater inflater;//动态加载布局


	private Context context;
	// 数据源
	private List items;

	// 汇率
	private String rate;
	private int mode;

	public CoinAdapter(Context context, List items, String rate, int  mode) {

		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.rate = rate;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LabelHolder holder = null;
		
		if (convertView == null) {
			holder = new LabelHolder();
			convertView = inflater.inflate(R.layout.coin_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.roundedLablel_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.roundedLablel_subTitle);
			holder.container = (LinearLayout) convertView.findViewById(R.id.roundedLablel_container);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		// Mode 1: one item gets the full container; with two, the first is highlighted and the
		// second takes the right-end shape; with three or more, only the first is pink. White text
		// is set only on the highlighted rows.
		if(1 == mode){
			if(items.size() == 1){
				holder.container.setBackgroundResource(R.drawable.coin_item_container);
				holder.titleView.setTextColor(0xFFFFFFFF);
				holder.subtitleView.setTextColor(0xFFFFFFFF);
			}else if(items.size() == 2){
				if(position == 0){
					holder.container.setBackgroundResource(R.drawable.coin_item_container_p);
					holder.titleView.setTextColor(0xFFFFFFFF);
					holder.subtitleView.setTextColor(0xFFFFFFFF);
				}else if(position == 1){
					holder.container.setBackgroundResource(R.drawable.coin_item_r);
				}
			}else{
				if(position == 0){
					holder.container.setBackgroundResource(R.drawable.coin_item_pink);
					holder.titleView.setTextColor(0xFFFFFFFF);
					holder.subtitleView.setTextColor(0xFFFFFFFF);
				}else{
					holder.container.setBackgroundResource(R.drawable.coin_item_c);
				}
			}
		}else{
			// Other modes with fewer than four items run left, centre, right across the row, and a
			// lone item gets the single shape.
			if(items.size() < 4){
				if(items.size() == 1){
					holder.container.setBackgroundResource(R.drawable.coin_item_single);
				}else if(items.size() == 2){
					if(position == 0)
						holder.container.setBackgroundResource(R.drawable.coin_item_l);
					else if(position == 1)
						holder.container.setBackgroundResource(R.drawable.coin_item_r);
				}else if(items.size() == 3){
					if(position == 0)
						holder.container.setBackgroundResource(R.drawable.coin_item_l);
					else if(position == 1)
						holder.container.setBackgroundResource(R.drawable.coin_item_c);
					else if(position == 2)
						holder.container.setBackgroundResource(R.drawable.coin_item_r);
				}
			}else{
				// Four or more items repeat in groups of four: left, centre, centre, right. For
				// example, position 5 gives 5 % 4 = 1, which selects the centre shape.
				if(position % 4 == 0){
					holder.container.setBackgroundResource(R.drawable.coin_item_l);
				}else if(position % 4 == 1){
					holder.container.setBackgroundResource(R.drawable.coin_item_c);
				}else if(position % 4 == 2){
					holder.container.setBackgroundResource(R.drawable.coin_item_c);
				}else{
					holder.container.setBackgroundResource(R.drawable.coin_item_r);
				}
			}
			
		}

		String temp = null;
		// The string "0" blanks both texts instead of showing a zero amount.
		if("0".equals(items.get(position))){
			holder.titleView.setText("");
			holder.subtitleView.setText("");
		}else{
			try{
				// Example: item "30" with rate "0.5" gives 15.0, printed as "15.0" and trimmed to
				// "15" below, so the subtitle reads （15元）.
				temp = "" + (Float.parseFloat((String)items.get(position)) * Float.parseFloat(rate));
				if(temp.endsWith(".0")){
					temp = temp.substring(0,temp.length() -2);
				}
				holder.subtitleView.setText("（" + temp + "元）");
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			
			holder.titleView.setText((String) items.get(position)+"酷币");
		}

		return convertView;
	}
}
