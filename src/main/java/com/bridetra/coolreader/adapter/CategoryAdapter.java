/*
 * Binds CategoryItem entries to navigation rows with a name, summary, divider and background
 * image. The style value chooses how the last four rows differ. Style 3 gives them an end-cell
 * background, and any other style hides their background. Dividers are hidden on every fourth row,
 * so rows read as groups of four.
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
import com.bridetra.coolreader.model.CategoryItem;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(CategoryAdapter.class.getName());
	private Context context ; 
	private List items ;  
	private LayoutInflater inflater ; 
	
	/**
	 * Only the value 3 changes how rows are drawn.
	 */
	private int style;
	
	public CategoryAdapter(Context context , List items,int style){
		this.context = context ; 
		this.items = items ; 
		this.inflater = LayoutInflater.from(this.context);
		this.style = style;
	}
	

	@Override
	public int getCount() {		
		return items != null ? items.size () : 0 ;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		CategoryViewHolder holder ;
		if(convertView == null){
			holder = new CategoryViewHolder();
			convertView = this.inflater.inflate(R.layout.navigation_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.type_name);
			holder.summary = (TextView)convertView.findViewById(R.id.type_summary);
			holder.divider = (ImageView)convertView.findViewById(R.id.type_divider);
			holder.background = (ImageView)convertView.findViewById(R.id.type_background);
			convertView.setTag(holder);
		}else{
			holder = (CategoryViewHolder)convertView.getTag();
		}
		   
			if(style == 3)
			{
				holder.background.setVisibility(View.VISIBLE);
				// The last four positions run from size-4 to size-1, so with 10 items they are 6
				// to 9. With fewer than four items every position matches, so every row gets the
				// end cell.
				if(position == items.size()-4||position == items.size()-3||position == items.size()-2||position == items.size()-1)
				{
				   holder.background.setBackgroundResource(R.drawable.endcell);				
				}else
				{
				   holder.background.setBackgroundResource(R.drawable.seperatorcell);	
				}
							
			}else
			{
			   // Any other style always uses the separator cell and hides it on the last four
			   // rows; the visibility is set on every row because views are recycled.
			   holder.background.setBackgroundResource(R.drawable.seperatorcell);
			    if(position ==items.size()- 4||position == items.size()-3||position == items.size()-2||position == items.size()-1)
				{
				   holder.background.setVisibility(View.GONE);				
				}else
				{
					holder.background.setVisibility(View.VISIBLE);
				}
				
			}
			
			// Positions 3, 7, 11 and so on lose their divider, closing each group of four.
			if(position % 4 == 3)
			{
				holder.divider.setVisibility(View.GONE);
			}else
			{
				holder.divider.setVisibility(View.VISIBLE);
			}
				
		
		
		
		
		holder.name.setText(((CategoryItem)items.get(position)).getName());
		holder.summary.setText(((CategoryItem)items.get(position)).getSummary());
		return convertView ;
	}

}
