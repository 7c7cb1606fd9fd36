/*
 * Binds a list of price strings to grid cells, each shown with a "元" suffix. A style value decides
 * which position is highlighted with a special drawable and white text. getView inflates
 * grid_item1 once per new cell and caches its title view in an AltPriceHolder stored as the view's
 * tag. On every bind it resets the text colour before applying the style's background, so recycled
 * cells do not keep an earlier highlight's colour.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.coolreader.R;

import java.util.ArrayList;

public class AltPriceAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, not a copy. It must be non-null because getCount calls size
	 * on it directly, and each entry must be a String.
	 */
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Chooses the highlight. Values 0 through 5 highlight the matching position, with 5 covering
	 * every position from 5 up. 268468224 highlights position 1, the same as style 1.
	 */
	private int style;
	/**
	 * Captured from the first inflated title view before any colour change, so it holds the
	 * layout's own text colours.
	 */
	private ColorStateList defaultTextColors;

	public AltPriceAdapter(Context context, ArrayList items,
			int style) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList();
		this.items = items;
		this.style = style;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the price string at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AltPriceHolder holder;
		if (convertView == null) {
			holder=new AltPriceHolder(this);
			convertView = inflater.inflate(R.layout.grid_item1, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.priceItemTitle);
			// Only the first inflated cell sets this. All cells come from the same layout, so its
			// colours serve for every row.
			if (defaultTextColors == null) {
				defaultTextColors = holder.titleView.getTextColors();
			}
			convertView.setTag(holder);
		} else{
			holder=(AltPriceHolder)convertView.getTag();
		}
		holder.titleView.setText(((String) items.get(position)).toString() + "元");
		// Resetting here undoes white text left on a recycled cell by a highlighted position it
		// showed before.
		holder.titleView.setTextColor(defaultTextColors);
		// Positions 0 to 4 each get their own drawable and any later position gets price_item4.
		// E.g. for style 268468224, position 1 gets price with white text and position 6 gets
		// price_item4.
		if(this.style == 268468224){
			if (position == 1) {
				holder.titleView.setBackgroundResource(R.drawable.price);
				holder.titleView.setTextColor(Color.parseColor("#ffffff"));
			} else if(position==0){
				holder.titleView.setBackgroundResource(R.drawable.price_item1);
			} else if(position==2){
				holder.titleView.setBackgroundResource(R.drawable.price_item2);
			}
			else if(position==3){
				holder.titleView.setBackgroundResource(R.drawable.price_item3);
			}
			else if(position==4){
				holder.titleView.setBackgroundResource(R.drawable.price_item);
			} else {
				holder.titleView.setBackgroundResource(R.drawable.price_item4);
			}
		} else {
			switch (style) {
			case 0:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_0_selected);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));					
				}  else if(position==1 || position==4){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2);
				}
				else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
			case 1:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_item1);
				} else if (position == 1) {
					holder.titleView.setBackgroundResource(R.drawable.price);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2);
				}
				else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3);
				}
				else if(position==4){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
			case 2:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_item1);
				}  else if(position==1 || position==4){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2_fire);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				}
				else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
			case 3:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_item1);
				}  else if(position==1 || position==4){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2);
				}
				else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3_fresh);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				} else {
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
			case 4:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_item1);
				}  else if(position==1){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				}  else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3);
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2);
				}
				else if(position==4){
					holder.titleView.setBackgroundResource(R.drawable.price);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				} else{
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
			// Style 5 leaves positions 0 to 4 plain and highlights only the else branch, i.e.
			// every position from 5 up, with price_item4_selected.
			case 5:
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.price_item1);
				}  else if(position==1 || position==4){
					holder.titleView.setBackgroundResource(R.drawable.price_item);
				} else if(position==2){
					holder.titleView.setBackgroundResource(R.drawable.price_item2);
				}
				else if(position==3){
					holder.titleView.setBackgroundResource(R.drawable.price_item3);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.price_item4_selected);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			// For style values outside 0 to 5 no background is chosen here, so a recycled cell
			// shows whatever background its previous bind gave it.
			default: 
				break;
			}
			
		}

		return convertView;
	}

}
