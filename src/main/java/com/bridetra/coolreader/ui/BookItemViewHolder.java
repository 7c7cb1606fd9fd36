/*
 * Inflates one book-shelf item layout, keeps references to its cover, text, icon and highlight
 * child views, and lets the shelf adapter switch that item between checked, loading and
 * placeholder looks. The inflated flag records whether inflation produced a view, and getView
 * returns null when it did not. Most methods reach straight into the found children, so they need
 * a holder whose inflation succeeded.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;

class BookItemViewHolder {
    View itemView = null;
    private Context context = null;
    private BookShelfAdapter owner = null;
    public View selectedMark = null;
    public ImageView coverImage = null;
    public TextView titleText = null;
    public TextView authorText = null;
    public TextView progressText = null;
    public ImageView newFlagImage = null;
    public ImageView deleteIcon = null;
    public ImageView lockIcon = null;
    public View highlightView = null;
    public ImageView starIcon = null;

    public boolean inflated = false;
    public String tag = null;
    /**
     * Starts at -1 until a caller assigns a position; this class never updates it or tag.
     */
    public int position = -1;
    public boolean checked = false;

    public BookItemViewHolder(BookShelfAdapter owner, Context context) {
    	this.owner = owner;
        // Inflated with no parent, so the returned root is detached and is not added to any
        // container here.
        itemView = LayoutInflater.from(context).inflate(R.layout.cr3_shelf_item_view, null);
        this.context = context;
        // If inflation returns null, every child reference stays null and inflated stays false;
        // the owner's logger records the problem.
        if (null != itemView) {
        	coverImage = (ImageView) itemView.findViewById(R.id.bs_book_cover);
        	titleText = (TextView) itemView.findViewById(R.id.bs_book_title);
        	authorText = (TextView) itemView.findViewById(R.id.bs_book_author);
        	progressText = (TextView) itemView.findViewById(R.id.bs_book_progress);
        	newFlagImage = (ImageView) itemView.findViewById(R.id.bs_book_new_icon);
        	deleteIcon = (ImageView) itemView.findViewById(R.id.bs_book_delete_icon);
        	lockIcon = (ImageView) itemView.findViewById(R.id.bs_book_lock_icon);
        	highlightView = itemView.findViewById(R.id.bs_book_highlight);
        	starIcon = (ImageView) itemView.findViewById(R.id.bs_book_selected);
            selectedMark = itemView.findViewById(R.id.bs_book_selected_mark);
            inflated = true;
        } else {
            inflated = false;
            owner.logger.debug("meet problem while infalter one item view");
        }
    }

    // should check whether this view has been inflated.
    public View getView() {
        // A holder whose inflation failed yields null instead of its root, so callers must
        // null-check the result.
        return (true == inflated) ? itemView : null;
    }

    /**
     * Stores the new state and swaps the star icon between the selected and unselected drawables.
     * When checked, the highlight gets a fully transparent background; when unchecked, it gets the
     * shelf item background color back. starIcon and highlightView are read without testing
     * inflated, so this needs a successfully inflated holder.
     */
    public void setChecked(boolean checked) {
        int res = (false == checked) ? R.drawable.cr3_unselected : R.drawable.cr3_selected;
        this.checked = checked;
        starIcon.setImageResource(res);
        if (true == checked) {
            highlightView.setBackgroundColor(0x00000000); // transparent
        } else {
            highlightView.setBackgroundColor(context.getResources().getColor(
                    R.color.book_shelf_listview_item_background));
        }
    }

    // should check whether this view has been inflated.
    public void showLoading(boolean loading) {
        // Does nothing unless inflated. It always hides the delete icon, hides title and author
        // while loading, and shows them again otherwise.
        if (true == inflated) {
            deleteIcon.setVisibility(View.GONE);
            if (true == loading) {
                coverImage.setImageDrawable(null);
            } else {
                coverImage.setImageResource(R.drawable.cr3_book_cover_loading);
            }

            titleText.setVisibility((true == loading) ? View.GONE : View.VISIBLE);
            authorText.setVisibility((true == loading) ? View.GONE : View.VISIBLE);
        }
    }

    public void setVisible(boolean visible) {
        if (true == inflated) {
            itemView.setVisibility((true == visible) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Acts only when placeHolder is true: it clears the cover and hides title, author, new flag,
     * progress, lock and highlight, leaving the delete icon visible. Passing false changes
     * nothing, so callers restore visibility themselves.
     */
    public void showPlaceholder(boolean placeHolder) {
        if (true == placeHolder) {
            coverImage.setImageDrawable(null);
            titleText.setVisibility(View.GONE);
            authorText.setVisibility(View.GONE);
            newFlagImage.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
            highlightView.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }
}
