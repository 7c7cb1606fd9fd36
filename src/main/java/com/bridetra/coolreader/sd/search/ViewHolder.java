/*
 * Caches the five child views of one result row so the adapter can rebind a recycled row without
 * looking them up again. It also carries the row position that CheckClickListener reads when a
 * check box is tapped.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridetra.coolreader.R;

public class ViewHolder {
    final SearchListAdapter adapter;
    private TextView titleView;
    private TextView infoView;
    private TextView statusView;
    private TextView actionView;
    private CheckBox checkBox;
    private int position;

    public ViewHolder(SearchListAdapter adapter, View view) {
        this.adapter = adapter;
        if (null != view) {
            titleView = (TextView) view.findViewById(R.id.txt_title);
            infoView = (TextView) view.findViewById(R.id.txt_info);
            statusView = (TextView) view.findViewById(R.id.txt_status);
            actionView = (TextView) view.findViewById(R.id.btn_deal);
            checkBox = (CheckBox) view.findViewById(R.id.chk_select);
            // Stays -1 until the adapter binds a row; with a null view, every view field stays
            // null and position is 0.
            this.position = -1;
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getInfoView() {
        return infoView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getActionView() {
        return actionView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public int getPosition() {
        return position;
    }
}
