/*
 * Builds and fills the category screen: three grids inside an elastic scroll view, together with a
 * message bar, a loading spinner and an empty view. If a category string is cached in preferences,
 * loadCategories draws it at once and then, when online, requests fresh data with mode 0. With no
 * cache it requests with mode 2, so a failure shows the empty view. Every response goes through
 * CategoryResponseCallback, which caches the data and calls showCategories. Pull-to-refresh
 * reaches refresh through RefreshRequestListener and RefreshHandler, and the retry button starts a
 * mode 2 request on a new thread.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.CategoryAdapter;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.model.CategoryItem;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.ElasticScrollView;

import java.util.ArrayList;
import java.util.List;

public class CategoryView{
	  private View rootView = null;
	  private  MyGridView firstGrid;
	  private  MyGridView secondGrid;
	  private  MyGridView thirdGrid;
	  private  LinearLayout firstSection;
	  private  LinearLayout secondSection;
	  private  LinearLayout thirdSection;
	  LinearLayout messageLayout;
	  LinearLayout loadingLayout;
	  private  View retryButton;
	  View emptyView;
	  TextView messageText;
	  public ElasticScrollView scrollView;
	  public CategoryAdapter categoryAdapter;
	  public CategoryAdapter secondAdapter;
	  public CategoryAdapter thirdAdapter;
	  View contentView;
	  private List firstList;
	  private List secondList;
	  private List thirdList;
	  Logger logger = Logger.getLogger(CategoryView.class.getName());
	  /**
	   * The last response shown; the item click listeners read it to map a grid position to a
	   * category.
	   */
	  BookListResponse categories;
	  Context context;
	  /**
	   * Preferences file "categroy" holding a key of the same name with the last category response
	   * string.
	   */
	  SharedPreferences prefs;
	  
	  /**
	   * Handles the message bar codes that CategoryResponseCallback posts.
	   */
	  Handler handler = new CategoryMessageHandler(this);

	  /**
	   * Views are built in the constructor, so getView works at once; data loads only when
	   * loadCategories is called.
	   */
	  public CategoryView(Context context) {
	    super();
	    this.context = context;
	     initViews();
	  }

	    // Pads the list with empty items up to a multiple of four so every grid row is full.
	    public List padList(List list) {
	    	// A cached string that fails to parse leaves its lists unset.
	    	if (list == null) {
	    		return new ArrayList();
	    	}
	    	// The checks run in order and at most one of them adds items. For example, 5 items
	    	// give 5 % 4 = 1, three are added to reach 8, and the later checks then see 0. The
	    	// same placeholder instance fills every added slot, and the given list itself is
	    	// modified and returned.
	    	if (list.size() % 4 == 1) {
	    		CategoryItem item = new CategoryItem();
	    		list.add(item);
	    		list.add(item);
	    		list.add(item);
	    	}
	    	if (list.size() % 4 == 2) {
	    		CategoryItem item = new CategoryItem();
	    		list.add(item);
	    		list.add(item);
	    	}
	    	if (list.size() % 4 == 3) {
	    		CategoryItem item = new CategoryItem();
	    		list.add(item);
	    	}
			return list;
    }
	 /**
	  * The category content is added into the scroll view rather than found in rootView, so the
	  * grids and sections are looked up in contentView while the message, loading, retry and empty
	  * views come from rootView.
	  */
	 protected void initViews(){
		prefs = context.getSharedPreferences("categroy", 0);
		rootView = LayoutInflater.from(context).inflate(R.layout.new_category_content, null);
		scrollView = (ElasticScrollView)rootView.findViewById(R.id.category_book_scrollview);
		contentView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
		scrollView.addContentView(contentView, 1);
		firstGrid = (MyGridView) contentView.findViewById(R.id.category_first_gridview);
		secondGrid = (MyGridView) contentView.findViewById(R.id.category_second_gridview);
		thirdGrid = (MyGridView) contentView.findViewById(R.id.category_third_gridview);
		messageLayout = (LinearLayout) rootView.findViewById(R.id.network_msg_layout);
		messageText = (TextView) rootView.findViewById(R.id.network_msg_txt);
		firstSection = (LinearLayout) contentView.findViewById(R.id.category_top_section);
		secondSection = (LinearLayout) contentView.findViewById(R.id.category_second_section);
		thirdSection = (LinearLayout) contentView.findViewById(R.id.category_third_section);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.detail_category_loading_progress_bar);
		retryButton = rootView.findViewById(R.id.net_connect);
		// The spinner starts visible; loadCategories or a response callback hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView = rootView.findViewById(R.id.category_empty_view);
		// Pull-to-refresh path: RefreshRequestListener keeps this handler, whose messages call
		// refresh.
		final Handler refreshHandler = new RefreshHandler(this);
		scrollView.setOnRefreshListener(new RefreshRequestListener(this, refreshHandler));
		// EmptyRetryClickListener replaces this listener when loadCategories finds neither a cache
		// nor a network.
		retryButton.setOnClickListener(new RetryClickListener2(this));
	  }
	  public void loadCategories() {
	    String categoryStr = prefs.getString("categroy", "");
	    // Cached path: the cache is shown at once, then, if online, a mode 0 request follows, so a
	    // failure only shows a toast and the cached grids stay.
	    if (!CommonUtils.isEmptyString(categoryStr)) {
	      loadingLayout.setVisibility(View.GONE);
	      logger.log("***jsmith****initRequest() categoryStr" + categoryStr);
	      // A parse failure is only printed; categories keeps its previous value and is still
	      // passed to showCategories.
	      try {
			categories = ServiceLocator.getApiService().parseCategories(categoryStr);
	      } catch (Exception e) {
			e.printStackTrace();
	      }
	      showCategories(categories);
	      if (!NetworkUtil.isNetworkAvailable(context)) {
	    	  return;
	      }
	      String url = ServiceLocator.getRequestBuilder().buildCategoryRequest();
	      requestCategories(url, 0);
	      return;
	    }
	    // No cache and offline: shows the empty view and switches the retry button to the listener
	    // that requests with mode 0.
	    if (!NetworkUtil.isNetworkAvailable(context)) {
	      emptyView.setVisibility(View.VISIBLE);
	      this.scrollView.setVisibility(View.INVISIBLE);
	      loadingLayout.setVisibility(View.GONE);
	      this.retryButton.setOnClickListener(new EmptyRetryClickListener(this));
	      return;
	    }
	    // No cache but online: mode 2, so a failure replaces the spinner with the empty view.
	    loadingLayout.setVisibility(View.VISIBLE);
	    String url = ServiceLocator.getRequestBuilder().buildCategoryRequest();
	    requestCategories(url, 2);
	  }
	  	  /**
	  	   * Builds new adapters on every call instead of updating the old ones; the adapter types
	  	   * 1, 2 and 3 match the three grids.
	  	   */
	  	  public void showCategories(BookListResponse categories) {
	  		  this.categories = categories;
	  		  if (!CommonUtils.isEmptyObject(categories)) {
	  			  emptyView.setVisibility(View.GONE);
	  			  scrollView.setVisibility(View.VISIBLE);
	  			  firstSection.setVisibility(View.VISIBLE);
	  			  secondSection.setVisibility(View.VISIBLE);
	  			  thirdSection.setVisibility(View.VISIBLE);
	  			  firstList = padList(categories.getFirstCategories());
	  			  secondList = padList(categories.getSecondCategories());
	  			  thirdList = padList(categories.getThirdCategories());
	  			  categoryAdapter = new CategoryAdapter(context, firstList, 1);
	  			  firstGrid.setAdapter(categoryAdapter);
	  			  secondAdapter = new CategoryAdapter(context, secondList, 2);
	  			  secondGrid.setAdapter(secondAdapter);
	  			  thirdAdapter = new CategoryAdapter(context, thirdList, 3);
	  			  thirdGrid.setAdapter(thirdAdapter);
	  			  // Listeners are bound after the adapters, so clicks read positions from the
	  			  // categories just stored.
	  			  bindItemListeners();
	  		  } else {
	  			  emptyView.setVisibility(View.VISIBLE);
	  			  scrollView.setVisibility(View.INVISIBLE);
	  		  }
	  	  }

	  public void bindItemListeners() {
	    firstGrid.setOnItemClickListener(new FirstItemClickListener(this));
	    secondGrid.setOnItemClickListener(new SecondItemClickListener2(this));
	    thirdGrid.setOnItemClickListener(new ThirdItemClickListener(this));
	  }

	public View getView() {
		return rootView;
	}
	/**
	 * Uses request code 46 and the category endpoint; mode only travels to the callback.
	 */
	public void requestCategories(String url, final int mode) {
	    NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getcategory", 46, url, new CategoryResponseCallback(this, mode));
	  }
	  /**
	   * The requestUrl argument is ignored. The URL is rebuilt and sent with mode 1, and
	   * refreshComplete is called as soon as sendRequest returns.
	   */
	  protected void refresh(String requestUrl) {
		  requestCategories(ServiceLocator.getRequestBuilder().buildCategoryRequest(), 1);
		  scrollView.refreshComplete();
	  }

}
