/*
 * Binds the shared result list to the rows of the search screen. getView inflates the given row
 * layout, or reuses a recycled row through its ViewHolder. It then fills title, type and size from
 * the BookItem at that position, plus a check box, an imported label or a folder arrow. Check-box
 * taps go through CheckClickListener to the listener set with setOnItemCheckListener.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import com.bridetra.coolreader.R;

public class SearchListAdapter extends ArrayAdapter {

    /**
     * Package-visible so CheckClickListener can read it; while it is null, check-box taps do
     * nothing.
     */
    ItemCheckListener itemCheckListener;
    private Activity activity;
    private int layoutResId;
    private List items;

    public SearchListAdapter(Context context, int layoutResId, List objects) {
        // Resource 0 is passed because getView inflates layoutResId itself rather than using
        // ArrayAdapter's own view creation.
        super(context, 0, objects);
        this.activity = (Activity) context;
        this.layoutResId = layoutResId;
        this.items = objects;
    }

    public void setOnItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @Override
    public int getCount() {
        // The log reads SearchActivity's result list, while the returned count comes from items,
        // the list given at construction.
        SearchUtil.logger.debug("LIST REFRESH >> getCount: "
                + SearchActivity.getResultList().size());
        return items.size();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SearchUtil.logger.info("SearchListAdapter>> position: " + pos
                + " | total: " + items.size());
        SearchUtil.logger.debug("LIST REFRESH >> position: " + pos + " | total: "
                + items.size());
        // A position at or past the end returns convertView unchanged, which may be null.
        if (pos < items.size()) {
            View view = null;
            ViewHolder holder = null;
            BookItem info = null;

            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(layoutResId, null);
                holder = new ViewHolder(this, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Set on every bind so that a recycled holder reports the row it now shows.
            holder.setPosition(pos);
            info = (BookItem) items.get(pos);
            if (info != null) {
                SearchUtil.logger.debug("LIST REFRESH >> name: "
                        + info.getName() + " | file: " + info.isBook());
                holder.getTitleView().setText(info.getName());
                holder.getInfoView().setText(info.isBook() ? info.getExtension() : activity.getText(R.string.search_folder).toString());
                TextView statusView = holder.getStatusView();
                if (true == info.isBook()) {
                    statusView.setText(SearchUtil.formatSize(info.getSize()));
                    // An imported book hides its check box and shows a transparent "imported"
                    // label in its place.
                    if (true == info.isImported()) {
                        holder.getCheckBox().setVisibility(View.GONE);
                        holder.getActionView().setVisibility(View.VISIBLE);
                        TextView actionView = holder.getActionView();
                        actionView.setText(activity.getString(R.string.search_imported));
                        actionView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        holder.getCheckBox().setVisibility(View.VISIBLE);
                        holder.getActionView().setVisibility(View.GONE);
                    }
                } else {
                    // For folders, size holds the entry count from the scan; for example, 3 is
                    // shown as "3" followed by the unit text.
                    statusView.setText(String.format("%d %s", info.getSize(),
                            activity.getText(R.string.search_items_unit).toString()));
                    holder.getCheckBox().setVisibility(View.GONE);
                    holder.getActionView().setVisibility(View.VISIBLE);
                    TextView actionView = holder.getActionView();
                    actionView.setText("");
                    actionView.setBackgroundResource(R.drawable.ic_arrow_list);
                }
            } else {
                SearchUtil.logger.debug("SearchListAdapter>> Info at " + pos + " is empty");
            }

            CheckBox checkBox = holder.getCheckBox();
            SearchUtil.logger.debug("SearchListAdapter>> fuck >> bookname: "
                    + info.getName() + " | check info: " + info.isSelected());
            // The check state comes from the item, not from the recycled view, so a reused row
            // does not keep the previous row's tick.
            checkBox.setChecked(info.isSelected());
            // The holder tag lets CheckClickListener find the row position at tap time.
            checkBox.setTag(holder);
            checkBox.setOnClickListener(new CheckClickListener(this));
            return view;
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
