/*
 * Binds BookInfo items to rows that show a cover, a title, the book id in the author field, and a
 * shortened description. Rows reuse a RecentViewHolder stored in the view tag. Each bind resets
 * the cover to the default icon and then passes the icon URL to ImageLoader with a local path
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

public class RecentBookAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(RecentBookAdapter.class.getName());
	private Context context ; 
	private List items ;
	
	private LayoutInflater inflater ;
	
	private List bitmaps ;
	private ImageLoader imageLoader;
	public RecentBookAdapter(Context context,List items){
		this.context = context ;
		this.items = items ;
		this.inflater = LayoutInflater.from(this.context);
		
		this.bitmaps = new ArrayList();  
		imageLoader = new ImageLoader(this.context);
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
		RecentViewHolder holder ;
		if(convertView == null){
			holder = new RecentViewHolder();
			convertView = this.inflater.inflate(R.layout.fragment_cell_three, null);
			holder.description = (TextView)convertView.findViewById(R.id.type_three_title);
			holder.cover = (ImageView)convertView.findViewById(R.id.book_cover);
			holder.title = (TextView)convertView.findViewById(R.id.book_title);
			holder.author = (TextView)convertView.findViewById(R.id.book_author);			
			convertView.setTag(holder);
		}else{
			holder = (RecentViewHolder)convertView.getTag();
		}
		
		// Reset first so a reused row does not show the last book's cover while the new one loads.
		holder.cover.setImageResource(R.drawable.icon_default);
		imageLoader.displayImage(((BookInfo)items.get(position)).getIconUrl(), holder.cover,false,
				CommonUtils.getSavePath(context,0) + "/coolreader/icon/" + (((BookInfo)items.get(position)).getBookId()));		
		holder.title.setText(((BookInfo)items.get(position)).getTitle());
		// Descriptions over 45 characters are shown with spaces and newlines removed, cut to at most 45
		// characters and followed by "...". Shorter ones are shown unchanged. The description must
		// not be null.
		if(((BookInfo)items.get(position)).getDescription().length() > 45){
			// Stripping happens after the length check, so a 50-character description holding 10
			// spaces becomes 40 characters and is shown whole plus "...".
			String stripped = ((BookInfo)items.get(position)).getDescription().replaceAll(" ","").replaceAll("\n", "").trim();
			holder.description.setText(stripped.subSequence(0, Math.min(45, stripped.length()))+"...");
		}else{
			holder.description.setText(((BookInfo)items.get(position)).getDescription());
		}
		holder.author.setText(((BookInfo)items.get(position)).getBookId());
		return convertView ;
	}

}
