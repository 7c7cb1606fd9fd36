/*
 * Holds the row0 to row3 and header LinearLayouts found in one shelf row view, so the adapter can
 * fetch a slot by index through getRow.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.bridetra.coolreader.R;

class ShelfRowHolder {
    public LinearLayout row0 = null;
    public LinearLayout row1 = null;
    public LinearLayout row2 = null;
    public LinearLayout row3 = null;
    public LinearLayout headerRow = null;
    private BookShelfAdapter owner = null;

    public ShelfRowHolder(BookShelfAdapter adapter, View itemView, int maxColums) {
    	this.owner = adapter;
        row0 = (LinearLayout) itemView.findViewById(R.id.bs_row_0);
        row1 = (LinearLayout) itemView.findViewById(R.id.bs_row_1);
        row2 = (LinearLayout) itemView.findViewById(R.id.bs_row_2);
        headerRow = (LinearLayout) itemView.findViewById(R.id.bs_row_header);
        // row3 is looked up and made visible only when maxColums is at least 4; otherwise it stays
        // null.
        if (maxColums >= 4) {
            row3 = (LinearLayout) itemView.findViewById(R.id.bs_row_3);
            row3.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getRow(int index) {
        LinearLayout row = null;
        // Indexes 0 to 3 map to row0 to row3; any other index, or 3 with fewer than four columns,
        // returns null.
        switch (index) {
            case 0:
                row = row0;
                break;
            case 1:
                row = row1;
                break;
            case 2:
                row = row2;
                break;
            case 3:
                row = row3;
                break;
        }

        return row;
    }
}
