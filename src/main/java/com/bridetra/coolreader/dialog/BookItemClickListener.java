/*
 * Toggles one row of the delete list when it is tapped and keeps three things in step: the
 * adapter's per-position checked map, its collection of selected book ids, and the select-all
 * checkbox, then refreshes the add button.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.adapter.DeleteViewHolder;
import com.bridetra.coolreader.model.Book2;

import java.util.List;

class BookItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DeleteBooksAdapter adapter;
    final List books;
    final CheckBox checkBox;
    final Context context;
    final DialogManager owner;
    final Button button;

    BookItemClickListener(DialogManager owner, DeleteBooksAdapter adapter, List books,
                          CheckBox checkBox,Context context,Button button) {
        this.owner = owner;
        this.adapter = adapter;
        this.books = books;
        this.checkBox = checkBox;
        this.context=context;
        this.button=button;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row view's tag holds its DeleteViewHolder, so the checkbox toggled is the one drawn
        // for this row.
        DeleteViewHolder holder = (DeleteViewHolder) view.getTag();
        holder.checkBox.toggle();
        adapter.checkedStates.put(position, holder.checkBox
                .isChecked());

        // The book id at the same position in books is added or removed, so books must be in the
        // adapter's row order.
        if (holder.checkBox.isChecked()) {
            adapter.selectedNames.add(((Book2) books.get(position))
                    .getBookId());
        } else {
            adapter.selectedNames.remove(((Book2) books.get(position))
                    .getBookId());
        }
        adapter.notifyDataSetChanged();

        // Example: with states {0=true, 1=false, 2=true} the select-all box is unticked; it is
        // ticked only when no row is false.
        if (adapter.checkedStates.containsValue(false)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

        // The second argument is true while any row is still checked.
        owner.updateAddButton(context,adapter.checkedStates.containsValue(true),button,adapter.selectedNames,0);

    }

}
