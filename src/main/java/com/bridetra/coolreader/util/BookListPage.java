/*
 * Drives up to four paged book lists that are built the same way. Each initXList call looks up the
 * list, frame, message, retry and empty views inside the given view by the same resource ids,
 * attaches a freshly inflated footer and sets a refresh listener. It then issues the first request
 * through refreshXList, which checks the network, records the query, builds a URL for page "1"
 * with the shared page size and hands it to loadXPage. loadXPage sends the URL with a callback
 * that carries a mode, while loadXList sends a URL it is given with a callback that has no mode.
 * All four lists share the result, books and requestUrl fields, so the load that ran last owns
 * them.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list keeps its own views, page counter and query in separate first, second, third and
 * fourth fields, which the listeners and callbacks built with this object read back.
 */
public class BookListPage{
	  View firstFooter;
	  /**
	   * footerLayout and footerText are shared by all four lists; every initXList overwrites them,
	   * so they point into the footer of whichever list was initialized last.
	   */
	  TextView footerText;
	  LinearLayout footerLayout;
	  public RefreshListView firstList;
	  LinearLayout firstListLayout;
	  public View firstEmptyView;
	  LinearLayout firstMessageLayout;
	  TextView firstMessageText;
	  public View firstRetryButton;
	  /**
	   * Not assigned anywhere in this class, so it stays null until set from outside; the same
	   * holds for the other three adapter fields.
	   */
	  public BookListAdapter2 firstAdapter;
	  View secondFooter;
	  public RefreshListView secondList;
	  LinearLayout secondListLayout;
	  public View secondEmptyView;
	  LinearLayout secondMessageLayout;
	  TextView secondMessageText;
	  public View secondRetryButton;
	  public BookListAdapter2 secondAdapter;
	  View thirdFooter;
	  public RefreshListView thirdList;
	  LinearLayout thirdListLayout;
	  public View thirdEmptyView;
	  LinearLayout thirdMessageLayout;
	  TextView thirdMessageText;
	  public View thirdRetryButton;
	  public BookListAdapter2 thirdAdapter;
	  View fourthFooter;
	  public RefreshListView fourthList;
	  LinearLayout fourthListLayout;
	  public View fourthEmptyView; 
	  LinearLayout fourthMessageLayout;
	  TextView fourthMessageText;
	  public View fourthRetryButton;
	  public BookListAdapter2 fourthAdapter;
	  
	  Logger logger = Logger.getLogger(BookListPage.class.getName());
	  /**
	   * result and books are replaced with fresh empty objects by every load method of every list,
	   * so one list's load discards what another had stored here.
	   */
	  BookListResponse result;
	  List books = null;
	  Context context;
	  /**
	   * Page numbers are strings passed unchanged to buildUrl; each init and refresh sets them
	   * back to "1".
	   */
	  String firstPage;
	  /**
	   * Static, so the page size "10" applies to every instance and every list.
	   */
	  static String pageSize = "10";
	  String secondPage;
	  String thirdPage;
	  String fourthPage;
	  /**
	   * Created with the object, holding a reference back to this page.
	   */
	  Handler handler = new ViewToggleHandler(this);
	  
	  /**
	   * The query each refreshXList was last called with, stored before the network check so it is
	   * kept even when the device is offline.
	   */
	  String firstKey;
	  String firstTitle;
	  String firstExtra;
	  String secondKey;
	  String secondTitle;
	  String secondExtra;
	  String thirdKey;
	  String thirdTitle;
	  String thirdExtra;
	  String fourthKey;
	  String fourthTitle;
	  String fourthExtra;
		/**
		 * Overwritten by every refreshXList, so it holds the URL of the most recent first-page
		 * request across all four lists.
		 */
		String requestUrl;
	  /**
	   * Only stores the context; no views exist until an initXList call, so calling refreshXList
	   * or a bind method first would dereference null view fields.
	   */
	  public BookListPage(Context context) {
	    super();
	    this.context = context;
	  }
	  /**
	   * Needs initFirstList's lookups to have run, since it uses firstRetryButton and firstList.
	   */
	  protected void bindFirstListeners() {
	    this.firstRetryButton.setOnClickListener(new RetryClickListener(this));
	    this.firstList.setOnItemClickListener(new ItemClickListener(this));
	  }
	  /**
	   * All four init methods look up the same ids, so each needs its own inflated view; passing
	   * one view to two of them would make both sets of fields point at the same widgets.
	   */
	  public void initFirstList( View view,final String key, final String title , final String extra){
		  firstPage = "1";
		  firstList = (RefreshListView) view.findViewById(R.id.book_list);
		    firstListLayout = (LinearLayout) view.findViewById(R.id.book_detail_booklist_frame);
		    firstMessageLayout = (LinearLayout) view.findViewById(R.id.network_msg_layout);
		    firstMessageText = (TextView) view.findViewById(R.id.network_msg_txt);
		    // Shown before the refresh below, which hides it again when the device is offline.
		    firstListLayout.setVisibility(View.VISIBLE);
		    firstRetryButton = view.findViewById(R.id.net_connect);
		    firstEmptyView =view.findViewById(R.id.booklist_empty_view);
		    // Inflated with no parent, so the footer joins the hierarchy only through
		    // addFooterView below.
		    firstFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
		    footerLayout = (LinearLayout) firstFooter.findViewById(R.id.footer_layout);
		    footerText = (TextView) firstFooter.findViewById(R.id.footer_text);
		    firstList.addFooterView(firstFooter);
		    firstList.setRefreshListener(new FirstListRefreshListener(this));
		    // The first request is sent before the retry and item listeners are bound.
		    refreshFirstList(key,title,extra);
		    bindFirstListeners();
	  }
	  /**
	   * Same wiring as bindFirstListeners, applied to the second list's retry button and rows.
	   */
	  protected void bindSecondListeners() {
		    this.secondRetryButton.setOnClickListener(new SecondRetryClickListener(this));
		    this.secondList.setOnItemClickListener(new SecondItemClickListener(this));
		  }
		  /**
		   * Mirrors initFirstList with the second list's fields and a LoadMoreRequestListener as
		   * the refresh listener.
		   */
		  public void initSecondList( View view,final String key, final String title , final String extra){
			  secondPage = "1";
			  secondList = (RefreshListView) view.findViewById(R.id.book_list);
			    secondListLayout = (LinearLayout) view.findViewById(R.id.book_detail_booklist_frame);
			    secondMessageLayout = (LinearLayout) view.findViewById(R.id.network_msg_layout);
			    secondMessageText = (TextView) view.findViewById(R.id.network_msg_txt);
			    secondListLayout.setVisibility(View.VISIBLE);
			    secondRetryButton = view.findViewById(R.id.net_connect);
			    secondEmptyView =view.findViewById(R.id.booklist_empty_view);
			    secondFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
			    // Reassigns the shared footer fields to this list's footer.
			    footerLayout = (LinearLayout) secondFooter.findViewById(R.id.footer_layout);
			    footerText = (TextView) secondFooter.findViewById(R.id.footer_text);
			    secondList.addFooterView(secondFooter);
			    secondList.setRefreshListener(new LoadMoreRequestListener(this));
			    refreshSecondList(key,title,extra);
			    bindSecondListeners();
		  }
		  
		  /**
		   * Same wiring as bindFirstListeners, applied to the third list.
		   */
		  protected void bindThirdListeners() {
			    this.thirdRetryButton.setOnClickListener(new RefreshClickListener(this));
			    this.thirdList.setOnItemClickListener(new BookstoreItemClickListener(this));
			  }
			  /**
			   * Mirrors initFirstList with the third list's fields and a SortPageRequestListener
			   * as the refresh listener.
			   */
			  public void initThirdList( View view,final String key, final String title , final String extra){
				  thirdPage = "1";
				  thirdList = (RefreshListView) view.findViewById(R.id.book_list);
				    thirdListLayout = (LinearLayout) view.findViewById(R.id.book_detail_booklist_frame);
				    thirdMessageLayout = (LinearLayout) view.findViewById(R.id.network_msg_layout);
				    thirdMessageText = (TextView) view.findViewById(R.id.network_msg_txt);
				    thirdListLayout.setVisibility(View.VISIBLE);
				    thirdRetryButton = view.findViewById(R.id.net_connect);
				    thirdEmptyView =view.findViewById(R.id.booklist_empty_view);
				    thirdFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
				    footerLayout = (LinearLayout) thirdFooter.findViewById(R.id.footer_layout);
				    footerText = (TextView) thirdFooter.findViewById(R.id.footer_text);
				    thirdList.addFooterView(thirdFooter);
				    thirdList.setRefreshListener(new SortPageRequestListener(this));
				    refreshThirdList(key,title,extra);
				    bindThirdListeners();
			  }
	  
	  	  /**
	  	   * Same wiring as bindFirstListeners, applied to the fourth list.
	  	   */
	  	  protected void bindFourthListeners() {
				    this.fourthRetryButton.setOnClickListener(new NetworkRetryClickListener(this));
				    this.fourthList.setOnItemClickListener(new SortedBookItemClickListener(this));
				  }
				  /**
				   * Mirrors initFirstList with the fourth list's fields and a
				   * SecondPageRequestListener as the refresh listener.
				   */
				  public void initFourthList( View view,final String key, final String title , final String extra){
					  fourthPage = "1";
					  fourthList = (RefreshListView) view.findViewById(R.id.book_list);
					    fourthListLayout = (LinearLayout) view.findViewById(R.id.book_detail_booklist_frame);
					    fourthMessageLayout = (LinearLayout) view.findViewById(R.id.network_msg_layout);
					    fourthMessageText = (TextView) view.findViewById(R.id.network_msg_txt);
					    fourthListLayout.setVisibility(View.VISIBLE);
					    fourthRetryButton = view.findViewById(R.id.net_connect);
					    fourthEmptyView =view.findViewById(R.id.booklist_empty_view);
					    fourthFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
					    footerLayout = (LinearLayout) fourthFooter.findViewById(R.id.footer_layout);
					    footerText = (TextView) fourthFooter.findViewById(R.id.footer_text);
					    fourthList.addFooterView(fourthFooter);
					    fourthList.setRefreshListener(new SecondPageRequestListener(this));
					    refreshFourthList(key,title,extra);
					    bindFourthListeners();
				  }

		/**
		 * Sends requestUrl exactly as given to the book endpoint with request code 47, using a
		 * LoadMoreListCallback that takes no mode; the caller must supply the complete URL.
		 */
		public void loadFirstList(String requestUrl) {
			logger.log(" *****jsmith response***** responseData = requestServer()");
			// Clears the shared result and book list before sending, discarding whatever any list
			// had stored there.
			result = new BookListResponse();
			books = new ArrayList<>();
				NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new LoadMoreListCallback(this)); 
		}
		/**
		 * Same request as loadFirstList, but the RefreshListCallback receives mode;
		 * refreshFirstList passes 0.
		 */
		public void loadFirstPage(String requestUrl, final int mode) {
			logger.log(" *****jsmith response***** responseData = requestServer()" + requestUrl);
			result = new BookListResponse();
			books = new ArrayList<>();
			NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new RefreshListCallback(this,mode)); 
		}
		/**
		 * Restarts the first list at page "1". For example, key "k", title "t" and extra "e" lead
		 * to buildUrl("k", "t", "e", "1", "10").
		 */
		public void refreshFirstList(String key, String title, String extra) {
			firstTitle = title;
			firstKey = key;
			firstExtra = extra;
			firstPage = "1";
			// Offline: hides the frame and the list, shows the empty view and sends nothing; the
			// query fields and page have already been reset above.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				firstListLayout.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				firstEmptyView.setVisibility(View.VISIBLE);
				return;
			}
			// Online: hides the empty view and shows the list; the outer frame's visibility is not
			// changed on this path.
			firstEmptyView.setVisibility(View.GONE);
			firstList.setVisibility(View.VISIBLE);
			// The URL is kept in the shared requestUrl field as well as passed on.
			requestUrl = ServiceLocator.getRequestBuilder().buildUrl(key, title, extra, firstPage,pageSize);
			loadFirstPage(requestUrl, 0);
		}
		
		/**
		 * Second-list counterpart of loadFirstList, using a LoadMoreGridCallback.
		 */
		public void loadSecondList(String requestUrl) {
			logger.log(" *****jsmith response***** responseData = requestServer()");
			result = new BookListResponse();
			books = new ArrayList<>();
				NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new LoadMoreGridCallback(this)); 
		}
		/**
		 * Second-list counterpart of loadFirstPage, using a RefreshGridCallback with the given
		 * mode.
		 */
		public void loadSecondPage(String requestUrl, final int mode) {
			logger.log(" *****jsmith response***** responseData = requestServer()" + requestUrl);
			result = new BookListResponse();
			books = new ArrayList<>();
			NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new RefreshGridCallback(this,mode)); 
		}
		/**
		 * Same steps as refreshFirstList, applied to the second list's fields.
		 */
		public void refreshSecondList(String key, String title, String extra) {
			secondTitle = title;
			secondKey = key;
			secondExtra = extra;
			secondPage = "1";
			if (!NetworkUtil.isNetworkAvailable(context)) {
				secondListLayout.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				secondEmptyView.setVisibility(View.VISIBLE);
				return;
			}
			secondEmptyView.setVisibility(View.GONE);
			secondList.setVisibility(View.VISIBLE);
			requestUrl = ServiceLocator.getRequestBuilder().buildUrl(key, title, extra, secondPage,pageSize);
			loadSecondPage(requestUrl, 0);
		}
		
		/**
		 * Third-list counterpart of loadFirstList, using a LoadMoreResponseCallback.
		 */
		public void loadThirdList(String requestUrl) {
			logger.log(" *****jsmith response***** responseData = requestServer()");
			result = new BookListResponse();
			books = new ArrayList<>();
				NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new LoadMoreResponseCallback(this)); 
		}
		/**
		 * Third-list counterpart of loadFirstPage, using a SortListResponseCallback with the given
		 * mode.
		 */
		public void loadThirdPage(String requestUrl, final int mode) {
			logger.log(" *****jsmith response***** responseData = requestServer()" + requestUrl);
			result = new BookListResponse();
			books = new ArrayList<>();
			NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new SortListResponseCallback(this,mode)); 
		}
		/**
		 * Same steps as refreshFirstList, applied to the third list's fields.
		 */
		public void refreshThirdList(String key, String title, String extra) {
			thirdTitle = title;
			thirdKey = key;
			thirdExtra = extra;
			thirdPage = "1";
			if (!NetworkUtil.isNetworkAvailable(context)) {
				thirdListLayout.setVisibility(View.GONE);
				thirdList.setVisibility(View.GONE);
				thirdEmptyView.setVisibility(View.VISIBLE);
				return;
			}
			thirdEmptyView.setVisibility(View.GONE);
			thirdList.setVisibility(View.VISIBLE);
			requestUrl = ServiceLocator.getRequestBuilder().buildUrl(key, title, extra, thirdPage,pageSize);
			loadThirdPage(requestUrl, 0);
		}
	  
		/**
		 * Fourth-list counterpart of loadFirstList, using a SecondLoadMoreResponseCallback.
		 */
		public void loadFourthList(String requestUrl) {
			logger.log(" *****jsmith response***** responseData = requestServer()");
			result = new BookListResponse();
			books = new ArrayList<>();
				NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new SecondLoadMoreResponseCallback(this)); 
		}
		/**
		 * Fourth-list counterpart of loadFirstPage, using a SecondSortListResponseCallback with
		 * the given mode.
		 */
		public void loadFourthPage(String requestUrl, final int mode) {
			logger.log(" *****jsmith response***** responseData = requestServer()" + requestUrl);
			result = new BookListResponse();
			books = new ArrayList<>();
			NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbooktop", 47, requestUrl, new SecondSortListResponseCallback(this,mode)); 
		}
		/**
		 * Same steps as refreshFirstList, applied to the fourth list's fields.
		 */
		public void refreshFourthList(String key, String title, String extra) {
			fourthTitle = title;
			fourthKey = key;
			fourthExtra = extra;
			fourthPage = "1";
			if (!NetworkUtil.isNetworkAvailable(context)) {
				fourthListLayout.setVisibility(View.GONE);
				fourthList.setVisibility(View.GONE);
				fourthEmptyView.setVisibility(View.VISIBLE);
				return;
			}
			fourthEmptyView.setVisibility(View.GONE);
			fourthList.setVisibility(View.VISIBLE);
			requestUrl = ServiceLocator.getRequestBuilder().buildUrl(key, title, extra, fourthPage,pageSize);
			loadFourthPage(requestUrl, 0);
		}
}
