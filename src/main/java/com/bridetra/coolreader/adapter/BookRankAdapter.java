/*
 * Binds BookInfo items to rank rows that show cover, title, reader count, and the book id in the
 * author field. Rows reuse a BookRankViewHolder kept in the view tag. Each bind resets the cover
 * to the default icon and asks ImageLoader to display the item's icon URL, passing a local path
 * under /coolreader/icon/ named by the book id.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookRankAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(BookRankAdapter.class.getName());
	private Context context ; 
	private List items;
	private LayoutInflater inflater ; 
	private List bitmaps ;
	private ImageLoader imageLoader ;
	public BookRankAdapter(Context context ,List items){
		this.context = context ;
		this.items = items ;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmaps = new ArrayList();
		imageLoader = new ImageLoader(this.context);
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0 ;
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
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		BookRankViewHolder holder ;
		// Child views are looked up only when a new row is inflated; reused rows take the cached
		// holder from the tag.
		if(convertView == null ){
			holder = new BookRankViewHolder();
			convertView = this.inflater.inflate(R.layout.shop_rank_list_item, null);
			holder.cover = (ImageView)convertView.findViewById(R.id.book_rank_cover);
			holder.title = (TextView)convertView.findViewById(R.id.book_rank_title);
			holder.readerCount = (TextView)convertView.findViewById(R.id.book_rank_readerCount);
			holder.author = (TextView)convertView.findViewById(R.id.book_rank_author);
			convertView.setTag(holder);
		}else{
			holder = (BookRankViewHolder)convertView.getTag();
		}
		// Reset before loading so a recycled row does not show the previous book's cover while the
		// new one loads.
		holder.cover.setImageResource(R.drawable.icon_default);
		imageLoader.displayImage(((BookInfo)items.get(arg0)).getIconUrl(), holder.cover,false,
				CommonUtils.getSavePath(context,0) + "/coolreader/icon/" + (((BookInfo)items.get(arg0)).getBookId()));
		 
		holder.title.setText(((BookInfo)items.get(arg0)).getTitle());
		// The reader count is followed by a fixed suffix, e.g. 300 gives "300人在读".
		holder.readerCount.setText(((BookInfo)items.get(arg0)).getReaderCount()+"人在读");
		holder.author.setText(((BookInfo)items.get(arg0)).getBookId());
		return convertView ;
	}

}
