/*
 * Holds the five child views of one consume-history row, so that ConsumeHistoryAdapter.getView can
 * refill a recycled row without looking them up again.
 */
package com.bridetra.coolreader.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ConsumeHistoryViewHolder
{
  ConsumeHistoryViewHolder(ConsumeHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  TextView dateView;
  TextView titleView;
  TextView descriptionView;
  TextView amountView;
  ImageView iconView;
  final ConsumeHistoryAdapter adapter;
}
