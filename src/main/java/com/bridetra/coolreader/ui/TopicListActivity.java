/*
 * Shows a paged list of topics for the channel type given in the extras, fetched through
 * HttpRequestManager with this activity as the listener. A full-screen loading view covers the
 * first page, and later pages use the list footer instead. onNetResponse builds the adapter on
 * page 1 and appends on later pages. onNetResponseErr shows a toast and, on page 1, the empty view
 * with its retry button.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.TopicListAdapter;
import com.bridetra.coolreader.http.DownloadItem;
import com.bridetra.coolreader.http.HttpRequestManager;
import com.bridetra.coolreader.http.NetResponseListener;
import com.bridetra.coolreader.model.TopicListData;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.request.RequestParamBuilder;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;

public class TopicListActivity extends UIBaseActivity implements NetResponseListener {

	Context context;

	private ListView listView;

	View loadingView;
	View emptyView;

	private View headerBackButton;

	private View retryButton;

	private TopicListData responseData;

	/**
	 * Raw list taken from the last response and handed to the adapter.
	 */
	private ArrayList topics;

	private int channelType;

	private TopicListAdapter adapter;

	/**
	 * Page number sent with each request, starting at 1; it decides whether a response replaces
	 * the list or extends it.
	 */
	int page;

	private View footerView;

	LinearLayout footerLoading;

	TextView footerText;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a first-page success, hence the null check before release.
		if (adapter != null) {
			adapter.release();
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingView = findViewById(2131427436);
		emptyView = findViewById(R.id.empty_layout);

		retryButton = emptyView.findViewById(R.id.retry_btn);
		
		// Added before any adapter is set, as older ListView versions require for footer views.
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer,null);
		footerLoading = (LinearLayout) footerView.findViewById(2131427585);
		footerText = (TextView) footerView.findViewById(R.id.load_text);
		listView.addFooterView(footerView);
		
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				// Resets to page 1 so that the response builds a new adapter rather than
				// appending.
				page = 1;
				loadTopics();
			}
		});
		
		listView.setOnItemClickListener(new TopicListItemClickListener(this));
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_bookstore_classify_list);
		context = this;
		page = 1;
		View top_layout = findViewById(R.id.head_title_layout);
		if (top_layout != null) {
			headerBackButton = top_layout.findViewById(R.id.header_back_button);
			headerBackButton.setOnClickListener(new TopicListBackListener(this));
			TextView headerTitle = (TextView) top_layout.findViewById(R.id.header_title);
			headerTitle.setText("专题合辑");
		}

		Bundle bundle = getIntent().getExtras();
		// Without extras, channelType stays 0.
		if (bundle != null) {
			channelType = Integer.parseInt(bundle.getString("channeltype"));
		}

		initViews();
		loadTopics();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	final void loadTopics() {
		// Requests 10 items of the current page for channelType.
		String param = RequestParamBuilder.getInstance().buildActivityListParams(page,10,channelType);
		HttpRequestManager.getInstance().sendRequest(
				"http://api.client.reader.example/book/getactivitylist",
				3005,
				param, this);
	}

	@Override
	public void onNetResponse(int requestProtocolId,
			NetResponse requestProtocol, int reqParam1, int reqParam2) {
		// Hides whichever indicator this page used before the data checks, so it never stays
		// visible.
		if(page > 1){
			footerLoading.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
		}
		responseData = (TopicListData) requestProtocol;
		// A null response shows the empty view with retry; a response without a topic list changes
		// nothing more.
		if (responseData == null) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		topics = responseData.getTopics();

		if (topics == null) {
			return;
		}
		// The last page has no more items to load, so the footer goes
		if(responseData.getLastPageFlag() == 1){
			listView.removeFooterView(footerView);
		}
		// Page 1 replaces the adapter and its data; other pages append to the existing adapter.
		if(page == 1){
			adapter = new TopicListAdapter(context, topics,listView);
			listView.setAdapter(adapter);
		}else{
			adapter.addItems(topics);
		}
	}

	@Override
	public void onNetResponseErr(int requestProtocolId, int reqParam1,int errorCode, String errorInfo) {
		// Each of the four listed codes has its own message, and any other code gets the generic
		// load-failure text.
		if (errorCode == 1014) {
			ToastUtil.showToastById(this, R.string.cant_connect_server,
					Toast.LENGTH_SHORT);
		} else if (errorCode == 504) {
			ToastUtil.showToastById(this, R.string.http_status_gateway_timeout,
					Toast.LENGTH_SHORT);
		} else if (errorCode == 1000) {
			ToastUtil.showToastById(this, R.string.http_status_bad_gateway,
					Toast.LENGTH_SHORT);
		} else if (errorCode == 1001) {
			ToastUtil.showToastById(this, R.string.http_status_forbidden,
					Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToastById(this, R.string.ls_loadfailure,
					Toast.LENGTH_SHORT);
		}
		// A failed later page keeps the current rows and only resets the footer; a failed first
		// page shows the empty view.
		if(page > 1){
			footerLoading.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDownLoadStatus(DownloadItem arg0, int arg1) {
		// Both download callbacks only hide the loading view.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onDownLoadProgressCurSize(long arg1, long arg2, int arg3) {
		loadingView.setVisibility(View.GONE);
	}
}
