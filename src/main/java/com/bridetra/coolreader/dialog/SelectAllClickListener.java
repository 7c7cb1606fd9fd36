/*
 * Applies the select-all checkbox to every row of the delete list, keeping the adapter's checked
 * map and selected ids in step, then updates the add button and redraws the list.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.model.Book2;

import java.util.List;

class SelectAllClickListener  implements android.view.View.OnClickListener{

    final CheckBox checkBox;
    final DeleteBooksAdapter adapter;
    final List books;
    final Context context;
    final Button button;
    final DialogManager owner;

    SelectAllClickListener(DialogManager owner, CheckBox checkBox,
                           DeleteBooksAdapter adapter, List books, Context context, Button button) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.adapter = adapter;
        this.books = books;
        this.context=context;
        this.button=button;
    }

    public void onClick(View v) {

        // A checkbox has already toggled when its click listener runs, so this reads the new
        // state.
        if (checkBox.isChecked()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row position must have an entry in checkedStates, since the Boolean is
                // unboxed; rows already checked are skipped so their id is not added twice.
                if (!adapter.checkedStates.get(i)) {
                    adapter.checkedStates.put(i, true);
                    adapter.selectedNames.add(((Book2)books.get(i)).getBookId());
                }
            }
            owner.updateAddButton(context,adapter.checkedStates.containsValue(true),button,adapter.selectedNames,0);
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.checkedStates.get(i)) {
                    adapter.checkedStates.put(i, false);
                }
            }
            // Clearing drops every id at once, matching the all-false states set just above.
            adapter.selectedNames.clear();
            owner.updateAddButton(context,false,button,adapter.selectedNames,0);
        }

        adapter.notifyDataSetChanged();
    }
}
