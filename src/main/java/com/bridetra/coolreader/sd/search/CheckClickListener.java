/*
 * Forwards a check-box tap, with the row position, to the adapter's item-check listener. The
 * adapter tags each check box with its row's ViewHolder and resets that position on every bind, so
 * a recycled row reports its current index.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;

class CheckClickListener implements View.OnClickListener {

    final SearchListAdapter adapter;

    CheckClickListener(SearchListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemCheckListener != null) {
            ViewHolder holder = (ViewHolder) v.getTag();
            int pos = holder.getPosition();
            adapter.itemCheckListener.onItemChecked(pos);
        }
    }
}
