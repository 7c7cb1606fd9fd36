/*
 * Lists consume-history entries for UserConsumeHistoryActivity from a private copy of the entries.
 * Changes to the caller's list show only after updateItems is called. getView reuses rows through
 * a ConsumeHistoryViewHolder kept as the view tag, so a row looks up its child views only once,
 * when it is first inflated.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.ConsumeItem;

import java.util.ArrayList;

class ConsumeHistoryAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private ArrayList<ConsumeItem> items = new ArrayList();

  final UserConsumeHistoryActivity activity;

  public ConsumeHistoryAdapter(UserConsumeHistoryActivity activity, Context context, ArrayList<ConsumeItem> items) {
    this.activity = activity;
    // Works on a copy, so the activity may pass its own consumeItems list to updateItems: clear
    // empties this copy, not the argument, before addAll runs.
    this.items = new ArrayList();
    this.items.addAll(items);
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Replaces all entries and redraws. An empty list leaves zero rows.
   */
  public void updateItems(ArrayList<ConsumeItem> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    this.activity.log.debug("consume--getcount--itemInfoList=" + this.items);
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position serves as the id, so ids are not stable across updateItems.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ConsumeHistoryViewHolder holder = null;
  
    // With no recycled row, a new one is inflated and its holder stored as the tag. Otherwise the
    // holder from that earlier inflation is reused.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.consume_history_item, null);
      holder = new ConsumeHistoryViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.tv_user_consume_history_info_title));
      holder.descriptionView = ((TextView)convertView.findViewById(R.id.tv_user_consume_history_info_text));
      holder.dateView = ((TextView)convertView.findViewById(R.id.tv_user_consume_history_info_time));
      holder.amountView = ((TextView)convertView.findViewById(R.id.tv_user_consume_history_pay_value));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.iv_user_consume_history_icon));
      convertView.setTag(holder);
    } else {
      holder = (ConsumeHistoryViewHolder)convertView.getTag();
    }

    String description = this.items.get(position).getDescription();
    String date = this.items.get(position).getDate();
    String amount = this.items.get(position).getAmount();
    String title = this.items.get(position).getTitle();
    int type = this.items.get(position).getType();

    // Type 1 gets the book icon and type 0 gets the charge icon. Any other type sets no
    // background, so a recycled row keeps the icon it last showed.
    if (type == 1) {
      holder.iconView.setBackgroundResource(R.drawable.history_book_image);
    } else if (type == 0) {
      holder.iconView.setBackgroundResource(R.drawable.history_charge_image);
    }

    holder.titleView.setText(title);
    holder.descriptionView.setText(description);
    holder.dateView.setText(date);
    holder.amountView.setText(amount);

    return convertView;
  }
}
