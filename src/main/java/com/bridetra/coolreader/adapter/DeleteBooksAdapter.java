/*
 * Shows Book2 titles with checkboxes for picking books to delete. Each row's checked state is kept
 * by position in checkedStates, and the chosen book ids are kept in selectedNames. Both are public
 * fields, so callers read the selection directly. getView keeps selectedNames in step with
 * checkedStates for the row it draws, and the two select methods update both together.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DeleteBooksAdapter extends BaseAdapter{
	private Logger logger = Logger.getLogger(DeleteBooksAdapter.class.getName());
	private List items;
   /**
    * Seeded with false for each position present at construction; a later position has no entry,
    * so get(position) unboxes null and throws NullPointerException.
    */
   public  Map<Integer, Boolean> checkedStates;
   /**
    * Book ids of checked rows; as a set, two rows with the same id share one entry and unchecking
    * either removes it.
    */
   public HashSet selectedNames;
    
    private Context context;

    	public DeleteBooksAdapter(Context context,List items){
        this.context = context;
        this.items = items;
        checkedStates = new HashMap<Integer, Boolean>();
        selectedNames = new HashSet();
        for(int i=0;i<items.size();i++){
            checkedStates.put(i, false);
        }
    }
    
 
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Book2 itself, while getItemId returns the position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

     @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    	DeleteViewHolder holder;
        if(convertView == null){
        	convertView = LayoutInflater.from(context).inflate(R.layout.delete_popup_window_list_item, null);
        	holder = new DeleteViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.delete_popup_window_list_item_check);
            holder.title = (TextView)convertView.findViewById(R.id.delete_popup_window_list_item_title);
            convertView.setTag(holder);
        } else {
        	holder = (DeleteViewHolder)convertView.getTag();
        }
        logger.debug("DeleteBooksAdapter getView isChecked="+checkedStates.get(position) );
        // Each redraw sets the checkbox from the stored state and adds or removes this row's id,
        // so selectedNames follows any direct change to checkedStates once the row is drawn.
        holder.checkBox.setChecked(checkedStates.get(position).booleanValue());
        if(checkedStates.get(position).booleanValue()){
        	this.selectedNames.add(((Book2)items.get(position)).getBookId());
        }else{
        	this.selectedNames.remove(((Book2)items.get(position)).getBookId());
        }
        	
        holder.title.setText(((Book2)items.get(position)).getTitle());
        return convertView;
    }

    /**
     * Checks or unchecks every row, and selectedNames follows at once.
     */
    public void selectOrDeleteAll(boolean selected) {
        // Cleared first so that unselecting all leaves it empty and selecting all rebuilds it from
        // the current items only.
        selectedNames.clear();
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, selected);
            if (selected) {
                selectedNames.add(((Book2) items.get(i)).getBookId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one row, and selectedNames follows at once.
     */
    public void selectOrDelete(int position) {
        // No notifyDataSetChanged here, so the caller must refresh the list for the checkbox to
        // change on screen.
        boolean selected = !checkedStates.get(position);
        checkedStates.put(position, selected);
        if (selected) {
            selectedNames.add(((Book2) items.get(position)).getBookId());
        } else {
            selectedNames.remove(((Book2) items.get(position)).getBookId());
        }
    }
}
