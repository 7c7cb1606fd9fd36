/*
 * Binds price strings to grid cells, each text suffixed with "元", and styles them by a style
 * value. Styles 0 to 5 and 268468224 highlight one position with its own drawable and white text,
 * while 536903680 highlights none. getView inflates grid_item1 once per new cell and caches the
 * title view in a PriceHolder kept as the tag. It resets the text colour on every bind before
 * choosing the background.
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

public class PriceAdapter extends BaseAdapter{
	/**
	 * Holds the caller's list itself, not a copy. getCount calls size on it unchecked, so it must
	 * be non-null, and getView casts each entry to String.
	 */
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; it picks the branch in getView that sets each position's background.
	 */
	private int style;
	/**
	 * Taken from the first inflated title view, before any colour is changed, so it holds the
	 * layout's colours.
	 */
	private ColorStateList defaultTextColors;

	public PriceAdapter(Context context, ArrayList items, int style) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList();
		this.items = items;
		this.style = style;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the price string stored there.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PriceHolder holder;
		if (convertView == null) {
			holder=new PriceHolder(this);
			convertView = inflater.inflate(R.layout.grid_item1, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.priceItemTitle);
			if (defaultTextColors == null) {
				defaultTextColors = holder.titleView.getTextColors();
			}
			convertView.setTag(holder);
		} else{
			holder=(PriceHolder)convertView.getTag();
		}
		// E.g. entry "30" is shown as "30元". A non-String entry throws ClassCastException at the
		// cast.
		holder.titleView.setText(((String) this.items.get(position)).toString() + "元");
		// Reset on every bind so the white text of a highlighted position does not remain on a
		// recycled cell.
		holder.titleView.setTextColor(defaultTextColors);
		
		// Same mapping as style 1: position 1 gets price with white text, positions 0, 2, 3 and 4
		// their own drawables, and later positions price_item4.
		if (this.style == 268468224) {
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

		}else if (this.style == 536903680) {
			if (position == 0) {
				holder.titleView.setBackgroundResource(R.drawable.price_item1);
			} else if(position==1 || position==4){
				holder.titleView.setBackgroundResource(R.drawable.price_item);
			} else if(position==2){
				holder.titleView.setBackgroundResource(R.drawable.price_item2);
			}
			else if(position==3){
				holder.titleView.setBackgroundResource(R.drawable.price_item3);
			} else {
				holder.titleView.setBackgroundResource(R.drawable.price_item4);
			}

		} else {
			// Each case highlights the position equal to the style. Style 5 is the exception: it
			// highlights every position from 5 up through the else branch.
			switch (style) {
			case 0:
				if (position == 0) {
					// Only style 0 uses price_0_selected, for its highlight; every other case
					// gives position 0 price_item1.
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
					// Worked case: style 2 at position 2 gives price_item2_fire with white text,
					// while position 3 in the same style gives price_item3.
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
					// Style 4 highlights position 4 with the price drawable, so position 1 keeps
					// plain price_item.
					holder.titleView.setBackgroundResource(R.drawable.price);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				} else{
					holder.titleView.setBackgroundResource(R.drawable.price_item4);
				}
				break;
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
					// Any position 5 or above lands here, so in style 5 every such position is
					// highlighted.
					holder.titleView.setBackgroundResource(R.drawable.price_item4_selected);
					holder.titleView.setTextColor(Color.parseColor("#ffffff"));
				}
				break;

			// Any other style sets neither background nor colour, so a reused view keeps the
			// background it last had.
			default:
				break;
			}
			
		}

		return convertView;
	}

}
