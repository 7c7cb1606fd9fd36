/*
 * Binds BookInfo items to rows that show a title, a shortened description, the book id in the
 * author field, and a tag whose background color cycles with position. Row views are inflated once
 * and reused through a BottomViewHolder kept in the view tag. Every item must be a BookInfo with a
 * non-null description, because the description's length is read while binding.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.List;

public class BookstoreBottomAdapter extends BaseAdapter{
	private Logger logger = Logger.getLogger(RecentBookAdapter.class.getName());
	private Context context ; 
	private List items ;
	
	private LayoutInflater inflater ;
	private int selectedIndex = -1 ; 
	public BookstoreBottomAdapter(Context context,List items){

    	this.context = context ;
		this.items = items ;
		this.inflater = LayoutInflater.from(this.context);
		logger.debug("BookstoreOrignalBottomAdapter");
	}
	@Override
	public int getCount() {		 
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the BookInfo; getItemId does the same.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		BottomViewHolder holder ;
		if(convertView == null ){
			holder = new BottomViewHolder();
			convertView = this.inflater.inflate(R.layout.shop_orignal_bottom_list_item, null);
			holder.description = (TextView)convertView.findViewById(R.id.orignal_three_description);
			holder.title = (TextView)convertView.findViewById(R.id.orignal_three_title);
			holder.author = (TextView)convertView.findViewById(R.id.orignal_three_author);
			holder.tag = (TextView)convertView.findViewById(R.id.orignal_three_tag);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.orignal_three_layout);
			convertView.setTag(holder);
		}else{
			holder = (BottomViewHolder)convertView.getTag();
		}
		holder.title.setText(((BookInfo)items.get(position)).getTitle());
		// Descriptions of 14 or more characters are cut to their first 13 followed by "...", so 20
		// characters show 13 plus "...", while a 13-character description is shown whole. A null
		// description throws here.
		if(((BookInfo)items.get(position)).getDescription().length()>=14){
			holder.description.setText(((BookInfo)items.get(position)).getDescription().subSequence(0, 13)+"...");	
		}else{
			holder.description.setText(((BookInfo)items.get(position)).getDescription());
		}
		holder.author.setText(((BookInfo)items.get(position)).getBookId());		
		holder.tag.setText(((BookInfo)items.get(position)).getTag());
		
		((BookInfo)items.get(position)).getCoverPath();
		// The tag color repeats every four rows: 0 red, 1 blue, 2 orange, 3 green, so position 5
		// is blue. Each position matches exactly one branch, so a recycled row always gets a new
		// color.
		if(position % 4 == 0){        			
			holder.tag.setBackgroundResource(R.drawable.bottomtagred);
		}
		if(position % 4 == 1){        			
			holder.tag.setBackgroundResource(R.drawable.bottomtagblue);
		}
		if(position % 4 == 2){        			
			holder.tag.setBackgroundResource(R.drawable.bottomtagorange);
		}
		if(position % 4 == 3){        			
			holder.tag.setBackgroundResource(R.drawable.bottomtaggreen);
		}
		
		return convertView ;
	}

}
