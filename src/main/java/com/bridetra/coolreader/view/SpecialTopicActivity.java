/*
 * Shows one topic page: it reads a topic id from the launching Intent, requests the topic detail
 * over HTTP, and switches between loading, error and content views while it waits. On success,
 * bindTopicDetail fills the header and adds one inflated section view per TopicSection, each
 * holding a ListView sized to show all its rows. Every TopicListAdapter created is kept in
 * adapters, so onResume can refresh them and onDestroy can release them. onCreate must set up the
 * views and the adapters list before loadTopic, because the state switch and the section building
 * both use them.
 */
package com.bridetra.coolreader.view;

import android.content.Context;
import android.content.Intent;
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
import com.bridetra.coolreader.http.DownloadState;
import com.bridetra.coolreader.http.HttpRequestManager;
import com.bridetra.coolreader.http.NetResponseListener;
import com.bridetra.coolreader.imagecache.ImageCache;
import com.bridetra.coolreader.imagecache.MyImageView;
import com.bridetra.coolreader.model.TopicDetail;
import com.bridetra.coolreader.model.TopicSection;
import com.bridetra.coolreader.network.NetworkUtils;
import com.bridetra.coolreader.request.RequestParamBuilder;
import com.bridetra.coolreader.response.NetResponse;
import com.bridetra.coolreader.ui.UIBaseActivity;
import com.bridetra.coolreader.util.AppUtils;
import com.bridetra.coolreader.util.ToastUtils;

import java.util.ArrayList;

/**
 * 专题
 * @ClassName: SpecialTopicActivity
 */
public class SpecialTopicActivity extends UIBaseActivity implements View.OnClickListener, NetResponseListener {

    /**
     * Set in onCreate and used by buildSectionView to inflate one layout per section.
     */
    private LayoutInflater inflater;

    /**
     * The error, loading and content views are switched by showStateView, which shows at most one
     * of them at a time.
     */
    private View errorView;

    private View loadingView;

    private View contentView;

    private View backButton;

    private TextView titleView;

    private MyImageView coverImage;

    private TextView descriptionView;

    /**
     * Receives one child view per section; it is never cleared, so binding a second detail would
     * append to the existing sections.
     */
    private LinearLayout topicContainer;

    /** context */
    Context context;

    /**
     * Starts empty and becomes null if the Intent has no "specialid" extra; loadTopic treats null
     * and empty alike and closes the screen.
     */
    private String specialId = "";

  /** 此变量为一个数据集合，其中有很多个TopicListAdapter */
    private ArrayList adapters;

    /**
     * Created in onCreate and used only to load the cover image.
     */
    private ImageCache imageLoader;

    /**
     * Holds the id returned by HttpRequestManager.sendRequest for the topic request.
     */
    private int requestId;

    /**
     * Derived in onCreate as the storage path from AppUtils plus "/coolreader/icon/".
     */
    private String iconDirectory;

    /**
     * @Title: buildSectionView
     * @Description: 创建专题分类视图
     * @param paramSection
     * @return
     */
    private View buildSectionView(TopicSection paramSection) {
        // The layout is inflated without a parent; the caller attaches it to topicContainer after
        // it is built.
        View view = inflater.inflate(R.layout.activity_subject_section, null);
        TextView topicTitle = (TextView) view.findViewById(R.id.title);
        TextView topicDescription = (TextView) view.findViewById(R.id.description);
        ListView contentListView = (ListView) view.findViewById(R.id.book_list);

        // 列表项点击监听
        contentListView.setOnItemClickListener(new TopicItemClickListener(this));

        // 标题为空时，标题和描述都不显示
        if (paramSection.getTitle() == null || "".equals(paramSection.getTitle())) {
            // An empty or null title hides the description as well, even when a description
            // exists.
            topicTitle.setVisibility(View.GONE);
            topicDescription.setVisibility(View.GONE);

        } else {
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setText(paramSection.getTitle());

            // The description shows only under a visible title and only when it is non-empty.
            if (paramSection.getDescription() != null && !"".equals(paramSection.getDescription())) {
                topicDescription.setVisibility(View.VISIBLE);
                topicDescription.setText(paramSection.getDescription());

            } else {
                topicDescription.setVisibility(View.GONE);
            }
        }
     // 创建 TopicListAdapter 对象并添加到 ListView 上，记录在 ArrayList 容器中
        TopicListAdapter adapter = new TopicListAdapter(context, paramSection.getItems());
        // The density factor converts dp to pixels, e.g. 2.0 on an xhdpi screen.
        float scale = context.getResources().getDisplayMetrics().density;
        // Fixes the list height to fit every row, so it does not scroll inside the outer page: at
        // density 2.0, 128*2+0.5 truncates to 256, plus 2 gives 258 px per row, and 5 items give
        // 1290 px. A section with no items gets height 0.
        int height = ((int) (128 * scale + 0.5f)+2) * paramSection.getItems().size();
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // 平板且屏幕大于6英寸时使用更高的条目
        if (AppUtils.isTablet((Context) this) && AppUtils.getScreenInches(this) > 6.0) {
            // Large tablets use 160 dp rows: at density 2.0, 160*2+0.5 truncates to 320, plus 2
            // gives 322 px per row, and 5 items give 1610 px.
            height = ((int) (160 * scale + 0.5f)+2) * paramSection.getItems().size();
            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        }

        // 按条目数重置列表高度
        contentListView.setLayoutParams(layoutParam);
        // The layout params are set before the adapter, so the list is laid out at its final
        // height.
        contentListView.setAdapter(adapter);

        // Recording the adapter lets onResume notify it and onDestroy release it.
        adapters.add(adapter);

        return view;
    }
     

    /**
     * @Title: initViews
     * @Description: 初始化视图
     * 
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_bar_title);
        backButton = findViewById(R.id.title_bar_back);
        contentView = findViewById(R.id.topic_content);
        topicContainer = (LinearLayout) findViewById(R.id.topic_list_layout);
        errorView = findViewById(R.id.error_layout);
        loadingView = findViewById(R.id.loading_layout);
        coverImage = (MyImageView) findViewById(R.id.topic_cover);
        descriptionView = (TextView) findViewById(R.id.topic_description);
    }

    /**
     * @Title: showStateView
     * @Description: 根据ID判别显示控件
     * @param paramInt
     */
    private void showStateView(int paramInt) {
        // Each view is compared with the given id, so a matching id shows that one view and hides
        // the other two, and an id matching none hides all three.
        loadingView.setVisibility(paramInt == loadingView.getId() ? View.VISIBLE : View.GONE);
        errorView.setVisibility(paramInt == errorView.getId() ? View.VISIBLE : View.GONE);
        contentView.setVisibility(paramInt == contentView.getId() ? View.VISIBLE : View.GONE);
    }

    /**
     * @Title: bindTopicDetail
     * @Description: 绑定“专题详情”Object
     * @param topicDetail
     */
    private void bindTopicDetail(TopicDetail topicDetail) {
        // A null detail leaves every view as it was; onNetResponse has already switched to the
        // content view before this call.
        if (topicDetail != null) {
            /** 是否显示“专题图片”，“1”显示 */
            int isShowImage = topicDetail.getImageFlag();
            /** 是否显示“专题描述”，“1”显示 */
            int isShowDescription = topicDetail.getDescriptionFlag();
      // 显示“专题标题”
            titleView.setText(topicDetail.getTitle());
      // 存在图片
            if (isShowImage == 1) {
                coverImage.setVisibility(View.VISIBLE);
                // With a null URL the cover stays visible but no image load is started.
                if (topicDetail.getImageUrl() != null) {
                    coverImage.setImageUrl(topicDetail.getImageUrl());
                    imageLoader.loadImage(topicDetail.getImageUrl(), coverImage.getImageTarget());
                }
      // 不存在图片
            } else {
                coverImage.setVisibility(View.GONE);
            }
      // 存在描述
            if (isShowDescription == 1) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(topicDetail.getDescription());
      // 不存在描述
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            // The content state is set before the sections are built, so the view becomes visible
            // while the children are added.
            showStateView(contentView.getId());

            TopicSection localTopicSection = null;
            // Sections are appended in list order, and each call to buildSectionView also
            // registers a new adapter.
            for (int i = 0; i < topicDetail.getSections().size(); i++) {
                localTopicSection = (TopicSection) topicDetail.getSections().get(i);
                topicContainer.addView(buildSectionView(localTopicSection));
            }
            topicContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: bindListeners
     * @Description: 绑定监听
     * 
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * @Title: readIntent
     * @Description: 读Intent
     * 
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, which replaces the empty
            // default.
            specialId = intent.getStringExtra("specialid");
        }
    }

    /**
     * @Title: loadTopic
     * @Description: 有专题id时请求数据，否则提示并退出
     * 
     */
    private void loadTopic() {
        // Without an id no request is sent; the screen shows a toast and closes.
        if (specialId != null && !"".equals(specialId)) {
            showStateView(loadingView.getId());
            requestTopicDetail();
        } else {
            ToastUtils.showToast(context, "获取专题失败，请稍后重试....", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * @Title: requestTopicDetail
     * @Description: 请求专题数据
     * 
     */
    private void requestTopicDetail() {
        // When the device is offline, the screen toasts and closes instead of leaving the loading
        // view up.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String paramValue = RequestParamBuilder.getInstance().buildTopicDetailParams(specialId);
            String requestUrl = "http://api.client.bookapp.example/book/getactivitydetail";
            // 3004 is passed as the request code, and onNetResponse matches against that same
            // value to decide whether to bind.
            requestId = HttpRequestManager.getInstance().sendRequest(requestUrl,
                    3004, paramValue, this);
        } else {
      ToastUtils.showToastRes(context, R.string.check_net_retry, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /** 
     * @Title: onClick @Description: 按钮点击事件 
     * @param paramView
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View paramView) {
        // Only the back button has this listener; any other id is ignored.
        switch (paramView.getId()) {
        case R.id.title_bar_back:
            finish();
            break;
        default:
            break;
        }
    }

    /** 
     * @Title: onCreate @Description: 创建 
     * @param paramBundle
     * @see UIBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // A window feature has to be requested before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_topic);

        inflater = LayoutInflater.from(this);
        context = this;

        // Views are found first, because loadTopic calls showStateView, which reads their ids.
        initViews();
        readIntent();
        bindListeners();

        // The list must exist before loadTopic, because a response builds sections that add to it.
        adapters = new ArrayList();
        imageLoader = new ImageCache(this);

        iconDirectory = AppUtils.getStoragePath(context, 0) + "/coolreader/icon/";

        // Starts the request, or finishes the activity when there is no id or no network.
        loadTopic();
    }

    /** 
     * @Title: onDestroy @Description: destroy 
     * @see UIBaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter is released and the list is then emptied, so a second pass would find
        // nothing.
        if (adapters != null && adapters.size() > 0) {
            TopicListAdapter adapter = null;
            for (int i = 0; i < adapters.size(); i++) {
                adapter = (TopicListAdapter) adapters.get(i);
                adapter.release();
            }
            adapters.clear();
        }
    }

	/**
	 * Download progress is not used by this screen.
	 */
	@Override
	public void onDownLoadProgressCurSize(long curSize, long totalSize,
			int requestId) {
	}

	/**
	 * Download status is not used by this screen.
	 */
	@Override
	public void onDownLoadStatus(DownloadState status, int requestId) {		
	}

	/**
	 * Receives the HTTP result for the topic request.
	 */
	@Override
	public void onNetResponse(int requestId, NetResponse response,
			int responseCode, int MsgCode) {
        // Any response ends the loading state, but only code 3004 is cast to TopicDetail and
        // bound.
        showStateView(contentView.getId());
        if (requestId == 3004) {
            bindTopicDetail((TopicDetail) response);
        }
	}

	@Override
	public void onNetResponseErr(int paramInt1, int paramInt2, int paramInt3,
			String paramString) {
        // A failed request ends loading by showing the error view.
        showStateView(errorView.getId());
	}

    /** 
     * @Title: onResume @Description: resume 
     * @see UIBaseActivity#onResume()
     */
    @Override
    public void onResume() {
        // When the user comes back, every section list is redrawn so its rows reflect current
        // data.
        super.onResume();
        if (adapters != null) {
            TopicListAdapter adapter = null;
            for (int i = 0; i < adapters.size(); i++) {
                adapter = (TopicListAdapter) adapters.get(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 
     * @Title: onSaveInstanceState @Description: saveInstance 
     * @param paramBundle
     * @see UIBaseActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        // Saves only what the superclass saves; the topic is not kept in the bundle.
        super.onSaveInstanceState(paramBundle);
    }

    /** 
     * @Title: onStart @Description: start 
     * @see UIBaseActivity#onStart()
     */
    @Override
    protected void onStart() {
        // Adds nothing beyond the superclass behavior.
        super.onStart();
    }

}
