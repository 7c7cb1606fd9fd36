/*
 * Backs the history screen's list of recharge and consumption records, each stored as a
 * RechargeItem. The adapter keeps its own list, filled by copying the constructor data and
 * replaced wholesale by setItems. getView binds one record per row through a ViewHolder kept in
 * the row's tag, so recycled rows skip the view lookups.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.RechargeItem;

import java.util.ArrayList;

class RechargeHistoryAdapter extends BaseAdapter {

	final UserRechargeHistoryActivity activity;
	private ArrayList items;
	private LayoutInflater inflater;

	public RechargeHistoryAdapter(UserRechargeHistoryActivity activity, Context content, ArrayList data) {
		this.activity = activity;
		// The caller's list object is not kept, so entries added to or removed from it later have
		// no effect here until setItems is called.
		this.items = new ArrayList();
		this.items.addAll(data);
		inflater = LayoutInflater.from(content);
	}

	public void setItems(ArrayList newItems) {
		items.clear();
		items.addAll(newItems);
		// Clearing before adding makes the new contents replace the old ones; notifyDataSetChanged
		// makes the list view redraw its rows.
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int pos) {
		// The row position doubles as the item id, so ids shift whenever the contents are
		// replaced.
		return pos;
	}

	public View getView(int pos, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			// Inflating with a null parent creates the row without the parent's layout params.
			converView = inflater.inflate(R.layout.recharge_item, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) converView.findViewById(R.id.title);
			holder.descriptionView = (TextView) converView
					.findViewById(R.id.description);
			holder.countView = (TextView) converView.findViewById(R.id.count);
			holder.dateView = (TextView) converView.findViewById(R.id.date);
			holder.priceView = (TextView) converView.findViewById(R.id.price);
			holder.iconView = (ImageView) converView
					.findViewById(R.id.recharge_mark);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		Resources resource = activity.getResources();
		String description;
		// Type 0 builds the description from the recharge_money_title format string and the item's
		// money; any other type shows the item's own description.
		if (((RechargeItem) items.get(pos)).getType() == 0) {
			description = String.format(
					resource.getString(R.string.recharge_money_title),
					new Object[] { ((RechargeItem) items.get(pos))
							.getMoney() });
		} else {
			description = ((RechargeItem) items.get(pos)).getDescription();
		}

		String date = ((RechargeItem) items.get(pos)).getDate();
		String price = ((RechargeItem) items.get(pos)).getPrice();
		String title = ((RechargeItem) items.get(pos)).getName();
		int count = ((RechargeItem) items.get(pos)).getQuantity();
		int status = ((RechargeItem) items.get(pos)).getStatus();
		// Status 1 and status 0 pick different mark backgrounds. Any other status leaves the icon
		// as the recycled row last had it.
		if (status == 1) {
			holder.iconView
					.setBackgroundResource(R.drawable.bg_recharged_mark);
		} else if (status == 0) {
			holder.iconView
					.setBackgroundResource(R.drawable.bg_gift_present_mark);
		}
		holder.titleView.setText(title);
		holder.descriptionView.setText(description);
		// Concatenating with an empty string turns the count into text; passing the int directly
		// would make setText read it as a resource id.
		holder.countView.setText(count + "");
		holder.dateView.setText(date);
		holder.priceView.setText(price);

		return converView;
	}
}
