/*
 * Binds a list of BookInfo records to ListView rows that show title, tag, category, serial status,
 * a cover and an optional rank badge. getView reuses row views through a BookViewHolder2 stored as
 * the view tag. It first tries to decode the book's local icon file. When that fails, it shows a
 * default icon and hands the icon URL to ImageLoader along with the same file path. The showMode
 * given to the second constructor decides whether badges appear. addBooks calls addAll on the very
 * list the adapter reads, so the caller's list grows too.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BookListAdapter2 extends BaseAdapter {
	private List books ; 
	private Context context ;   
    private LayoutInflater inflater;
    /**
     * Bitmaps that recycleBitmaps releases and then empties.
     */
    private List bitmaps;
    /**
     * Holder of the row most recently bound; getView overwrites it on every call, so its value
     * means something only during that call.
     */
    BookViewHolder2 holder ;
    ListView listView ;   
    ImageLoader imageLoader;
	/**
	 * Null or empty hides every badge, "show" puts badges on the first three rows, and any other
	 * value hides them.
	 */
	private String showMode ;
	 private Logger logger = Logger.getLogger(BookListAdapter2.class.getName());
    /**
     * This constructor leaves showMode null, so no badge is ever shown.
     */
    public BookListAdapter2(Context context ,List books,ListView listView ){
		this.context = context ;		 
		this.books = books;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmaps = new ArrayList(); 
		this.listView = listView ; 
		imageLoader = new ImageLoader(this.context);
		 
	}
   
	public BookListAdapter2(Context context ,List books,ListView listView,String showMode){
		this.context = context ;		 
		this.books = books;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmaps = new ArrayList(); 
		this.listView = listView ; 
		imageLoader = new ImageLoader(this.context);
		this.showMode = showMode ; 
		 
	}
	
	
    /**
     * Each bitmap that is not already recycled is recycled, then the list is cleared; a bitmap
     * recycled here must not be drawn afterwards.
     */
    public void recycleBitmaps(){
    	if(bitmaps != null && bitmaps.size()>0){
    		for(int i = 0 ; i < bitmaps.size() ; i++){
    			Bitmap bmp = (Bitmap)bitmaps.get(i);
    			if(bmp != null && !bmp.isRecycled()){
    				bmp.recycle();
    			}
    		}
    		bitmaps.clear();
    	}
    }
    /**
     * books must not be null here; the new entries go into the shared list and the ListView is
     * told to redraw.
     */
    public void addBooks(List books){
    	this.books.addAll(books);
    	this.notifyDataSetChanged();
    }  
	@Override
	public int getCount() {
		return books != null ? books.size() : 0 ;
	}

	/**
	 * getItem and getItemId both return the position rather than the BookInfo.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0 ;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		
		// Child views are looked up once per inflated row and cached in the holder; recycled rows
		// get the same holder back from the tag.
		if(convertView == null ){
			holder = new BookViewHolder2() ;
			convertView = this.inflater.inflate(R.layout.fragment_book_list_item, null);
			holder.cover = (ImageView)convertView.findViewById(R.id.book_cover);
			holder.title = (TextView)convertView.findViewById(R.id.book_title);
			holder.author = (TextView)convertView.findViewById(R.id.book_author);
			holder.tag = (TextView)convertView.findViewById(R.id.book_tag);
			holder.category = (TextView)convertView.findViewById(R.id.book_catagory);
			holder.label = (TextView)convertView.findViewById(R.id.book_label);
			holder.chapters = (TextView)convertView.findViewById(R.id.book_labelcontent);
		    holder.badge = (ImageView)convertView.findViewById(R.id.book_rank_badge);
			convertView.setTag(holder);
		}else{
			holder = (BookViewHolder2)convertView.getTag();
		}	
	
		holder.title.setText(((BookInfo)books.get(arg0)).getTitle());	
		holder.author.setText(((BookInfo)books.get(arg0)).getBookId());		
		holder.tag.setText("["+((BookInfo)books.get(arg0)).getTag()+"]");
		holder.category.setText(((BookInfo)books.get(arg0)).getCategory()); 
		// Status 0 shows the serial label with the latest chapter name, and any other status shows
		// the completed label with the chapter count, e.g. 120 gives 共120章.
		if(((BookInfo)books.get(arg0)).getStatus() == 0){
			holder.label.setText("连载-更新至：");
		    holder.chapters.setText(((BookInfo)books.get(arg0)).getLatestChapter());
		}else{
			holder.label.setText("完本：");
			holder.chapters.setText("共" + ((BookInfo)books.get(arg0)).getChapterCount() +"章");
		}
		CommonUtils.setBookIconLocalPath(context, (BookInfo)books.get(arg0));
		
		// The local icon path is getSavePath(context, 0), then /coolreader/icon/, then the book
		// id; the same path is passed to ImageLoader below.
		String fileSource = CommonUtils.getSavePath(context,0) + "/coolreader/icon/" + (((BookInfo)books.get(arg0)).getBookId());
	    // createFromPath returns null when the file is missing or cannot be decoded. The soft
	    // reference is taken while drawable still holds the object strongly, so rf.get() returns
	    // that same drawable. A null result is decoded once more from the same path.
	    Drawable drawable = BitmapDrawable.createFromPath(fileSource);
	    SoftReference<Drawable>  rf = new SoftReference<Drawable>(drawable);
	    Drawable dr = rf.get();
	    logger.debug("getView---drawable=" + dr + " |"+" path: " + fileSource);
		 if (dr == null) {
			drawable = BitmapDrawable.createFromPath(fileSource);
			rf = new SoftReference<Drawable>(drawable);
			dr = rf.get();
		}
		
		// On failure the default icon is set at once, so a recycled row does not keep the previous
		// book's cover; ImageLoader then gets the icon URL with the local icon path as its last
		// argument.
		if(dr != null){
			holder.cover.setImageDrawable(dr);
		}else{	
			holder.cover.setImageResource(R.drawable.icon_default);
			imageLoader.displayImage(((BookInfo)books.get(arg0)).getIconUrl(), holder.cover,false,
					CommonUtils.getSavePath(context,0) + "/coolreader/icon/" + (((BookInfo)books.get(arg0)).getBookId()));	
			
		}
		
		if(CommonUtils.isEmptyString(showMode))
		{
			
			holder.badge.setVisibility(View.GONE);
		}else
		{
			if(showMode.equals("show"))
			{
				
				// Positions 0, 1 and 2 get the first, second and third badge. Every branch sets
				// visibility explicitly because a recycled row may still show an old badge.
				if(arg0==0)
				{
					holder.badge.setImageResource(R.drawable.first);
					holder.badge.setVisibility(View.VISIBLE);
				}else if(arg0==1)
				{
					holder.badge.setImageResource(R.drawable.second);
					holder.badge.setVisibility(View.VISIBLE);
				}else if(arg0==2)
				{
					holder.badge.setImageResource(R.drawable.three);
					holder.badge.setVisibility(View.VISIBLE);
				}else
				{
					holder.badge.setVisibility(View.GONE);
				}
				
				
			}else
			{
				holder.badge.setVisibility(View.GONE);	
			}
		}
		
		
		return convertView ;
	}

}
