/*
 * Lists BookInfo entries for adding to the bookshelf, each with a cover, title, book id, a
 * flattened and shortened description, and an action button. The button label depends on whether
 * getBookshelfIndexes finds the book downloaded among the first ten, and whether BookUtils returns
 * a recent chapter for it. Each bind attaches a new ButtonClickListener built from this adapter,
 * the row holder and the position. Rows reuse a ViewHolder from the view tag.
 */
package com.bridetra.coolreader.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShelfAddAdapter extends BaseAdapter{
	/**
	 * getBookshelfIndexes appends here without clearing, so one position may appear several times;
	 * the contains checks in getView give the same answer either way.
	 */
	private ArrayList indexes = new ArrayList();
	
	private List list;
	BookInfo book;
	
	List books;
	/**
	 * Scratch value for the row being bound: true when its book has a recent chapter, and
	 * overwritten by every getView.
	 */
	private boolean isUpdated = false;
	
	private LayoutInflater inflater ;	
     Context context ;
     ProgressDialog progressDialog;
     String flag = "true";
     private ImageLoader imageLoader ;
     Handler handler = new MessageHandler(this);
	 public ShelfAddAdapter(Context context ,List books){
		 this.context = context;
		 this.books = books;
		 this.inflater = LayoutInflater.from(this.context);
		 this.list = new ArrayList();
		 imageLoader = new ImageLoader(this.context);
	}
	 
	 // Collects the positions among the first ten books that are already downloaded.
	 public ArrayList getBookshelfIndexes(){
		 // Only positions 0 to 9 are checked, or fewer when the list is shorter, so a downloaded
		 // book at position 12 is never added and its button shows the add label.
		 for(int i =0;i<10 && i<books.size();i++)
		 {
			 if(BookUtils.isBookDownloaded(((BookInfo)books.get(i)).getBookId()))
			 {
				 indexes.add(i);
			 }
		 }
			return indexes;
		}
	 @Override
		public int getCount() {
			  // books must not be null, since this does not check.
			  return books.size();
			
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if(view == null){
			
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.activity_add_to_bookshelf_body_list_item,
						null);
				viewHolder.cover = (ImageView) view.findViewById(R.id.body_item_cover);
		       viewHolder.title = (TextView) view.findViewById(R.id.body_item_title);
		       viewHolder.author = (TextView) view.findViewById(R.id.body_item_description);
		       viewHolder.button = (TextView) view.findViewById(R.id.body_item_button);
		       viewHolder.status = (TextView) view.findViewById(R.id.book_author);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			 viewHolder.cover.setImageResource(R.drawable.icon_default);
			imageLoader.displayImage(((BookInfo)books.get(position)).getIconUrl(), viewHolder.cover,false,
					CommonUtils.getSavePath(context,0) + "/coolreader/icon/" + (((BookInfo)books.get(position)).getBookId()));			
			
		       viewHolder.title.setText(((BookInfo)books.get(position)).getTitle());
		       viewHolder.status.setText(((BookInfo)books.get(position)).getBookId());
		       String otherUpdateBook = ((BookInfo)books.get(position)).getDescription();
		       // Description lines are joined with no separator and every space is then removed,
		       // so "ab\ncd e" becomes "abcde". A null description throws at split.
		       String[] tempResult2 = otherUpdateBook.split("\n");
		   		StringBuffer s2 = new StringBuffer();
		   		StringBuffer strBuf_tmp = new StringBuffer();
		   		for (int i = 0; i < tempResult2.length; i++) {
		   			s2 = strBuf_tmp.append(tempResult2[i]);
		   		}
		   		otherUpdateBook = s2.toString().replaceAll(" ", "");
		   		int len_tmp = otherUpdateBook.length();
		   		// A result over 35 characters shows its first 35 followed by "...", and a shorter
		   		// one is shown whole.
		   		if (len_tmp > 35) {
		   			viewHolder.author.setText(otherUpdateBook.subSequence(0, 35) + "...");
		   			
		   		} else {
		   			viewHolder.author.setText(otherUpdateBook);
		   		}
		   		
		   		
				// isUpdated is true when getRecentReadChapter returns something that
				// CommonUtils.isEmptyObject does not count as empty.
				if(!CommonUtils.isEmptyObject(BookUtils.getInstance().getRecentReadChapter(((BookInfo)books.get(position)).getBookId())))
				{
				   this.isUpdated = true;
				} else
				{
				   this.isUpdated = false;
				}
		   		// A book not in the indexes gets the add-to-shelf label, one in the indexes and
		   		// not yet read gets the free-trial label, and one in the indexes and read gets the
		   		// continue-reading label. Each getBookshelfIndexes call rescans the first ten
		   		// books.
		   		if(!getBookshelfIndexes().contains(position))
		   		{
		   			viewHolder.button.setText("加入书架");
		   		} else if(true==getBookshelfIndexes().contains(position)
		   				&&!isUpdated)
		   		{
		   			viewHolder.button.setText("免费试读");
		   		} else if(true==getBookshelfIndexes().contains(position)
		   				&&isUpdated)
		   		{
		   			viewHolder.button.setText("继续阅读");
		   		}
		   		
		       // A new listener on each bind replaces the old one on a reused button, so a click
		       // always carries the row's current position.
		       ButtonClickListener listener = new ButtonClickListener(this,viewHolder,position);
		       viewHolder.button.setOnClickListener(listener);
		       return  view;
					}
	 
		
}
