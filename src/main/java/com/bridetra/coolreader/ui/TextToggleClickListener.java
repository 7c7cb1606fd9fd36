/*
 * Toggles a book description between two line limits. On click it sets the stored text, then calls
 * setDescriptionMaxLine with the opposite of expand, so true passes false and false passes true.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.TextView;

class TextToggleClickListener
  implements View.OnClickListener
{
  final BookDetailActivity activity;
  final boolean expand;
  final TextView textView;
  final String text;

  TextToggleClickListener(BookDetailActivity paramBookDetailActivity, TextView tv, String s, boolean flag)
  {
    activity = paramBookDetailActivity;
    textView = tv;
    text = s;
    expand = flag;
  }

  public void onClick(View view)
  {
    textView.setText(text);
    if(expand) {
      activity.setDescriptionMaxLine(textView, false);
    } else {
      activity.setDescriptionMaxLine(textView, true);
    }
  }
}
