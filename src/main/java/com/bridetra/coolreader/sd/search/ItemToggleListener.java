/*
 * Reacts to a checkbox toggle on one search result by flipping that item's selection and updating
 * SearchActivity's counter, select bar and button labels.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;

import com.bridetra.coolreader.R;

/**
 * inner listener for customized view (data item) <br/>
 * This listener will toggle current status of specified item and update the
 * select bar and its counters.
 * 
 */
class ItemToggleListener implements ItemCheckListener {
    final SearchActivity activity;
    
    ItemToggleListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemChecked(int position) {
        BookItem item = (BookItem) SearchActivity.resultList.get(position);
        boolean checked = item.isSelected();
        // Passing the old state as the reduce flag lowers the count when a selected item is
        // cleared and raises it otherwise, before the flag itself is flipped.
        activity.updateSelectedCount(checked);

        // refresh 'select bar'
        item.setSelected(!checked);

            if (activity.selectBar.getVisibility() != View.VISIBLE) {
                activity.selectBar.setVisibility(View.VISIBLE);
            }
            activity.actionButton.setText(String.format("%s (%d)",
                    activity.getText(R.string.search_action_add_to_bookself),
                    activity.selectedCount));

            // Example: with 3 selectable items, selecting the third makes the count 3 and sets
            // allSelected. A count above selectableCount changes neither branch.
            if (activity.selectedCount == activity.selectableCount && activity.selectableCount > 0) {
                activity.allSelected = true;
            } else if (activity.selectedCount < activity.selectableCount) {
                activity.allSelected = false;
            }

            String actionText = !activity.allSelected ? activity
                    .getText(R.string.search_select_all).toString() : activity
                    .getText(R.string.search_select_toggle).toString();

            activity.selectAllButton.setText(actionText);
    }
}
