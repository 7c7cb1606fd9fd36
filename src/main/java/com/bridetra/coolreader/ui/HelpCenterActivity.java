/*
 * Shows the help center: a header with a back button and title, a list of ten question-and-answer
 * pairs read from string resources, and buttons to phone support or open FeedBackActivity. The
 * drag view gets this activity as its listener, and check reports whether the FAQ list is showing
 * its first row. The back key finishes with the reverse slide transition.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DensityUtil;

/**
 * 帮助 - 常见问题
 * 
 * 
 */
public class HelpCenterActivity extends UIBaseActivity implements View.OnClickListener ,ConditionCheck{
	private Button callButton, feedbackButton;
	private Button backButton;

	private ListView faqList;
	private UIDragView dragView = null;

	/**
	 * 常见问题的底层数据
	 * 
	 * @return 常见问题的列表
	 */
	private List buildFaqList() {
		// Each row is its own HashMap with the keys "question" and "answer", added in order from
		// q1 to q10; these keys must match the from array given to SimpleAdapter in onCreate.
		List list = new ArrayList();
		Map map = new HashMap();
		String question, answer;
		question = getResources().getString(R.string.help_q1);
		answer = getResources().getString(R.string.help_a1);
		map.put("question", question);
		map.put("answer", answer);
		list.add(map);

		Map map1 = new HashMap();
		question = getResources().getString(R.string.help_q2);
		answer = getResources().getString(R.string.help_a2);
		map1.put("question", question);
		map1.put("answer", answer);
		list.add(map1);

		Map map2 = new HashMap();
		question = getResources().getString(R.string.help_q3);
		answer = getResources().getString(R.string.help_a3);
		map2.put("question", question);
		map2.put("answer", answer);
		list.add(map2);

		Map map3 = new HashMap();
		question = getResources().getString(R.string.help_q4);
		answer = getResources().getString(R.string.help_a4);
		map3.put("question", question);
		map3.put("answer", answer);
		list.add(map3);

		Map map4 = new HashMap();
		question = getResources().getString(R.string.help_q5);
		answer = getResources().getString(R.string.help_a5);
		map4.put("question", question);
		map4.put("answer", answer);
		list.add(map4);

		Map map5 = new HashMap();

		question = getResources().getString(R.string.help_q6);
		answer = getResources().getString(R.string.help_a6);

		map5.put("question", question);
		map5.put("answer", answer);
		list.add(map5);

		Map map6 = new HashMap();
		question = getResources().getString(R.string.help_q7);
		answer = getResources().getString(R.string.help_a7);
		map6.put("question", question);
		map6.put("answer", answer);
		list.add(map6);

		Map map7 = new HashMap();
		question = getResources().getString(R.string.help_q8);
		answer = getResources().getString(R.string.help_a8);
		map7.put("question", question);
		map7.put("answer", answer);
		list.add(map7);

		Map map8 = new HashMap();
		question = getResources().getString(R.string.help_q9);
		answer = getResources().getString(R.string.help_a9);
		map8.put("question", question);

		map8.put("answer", answer);
		list.add(map8);

		Map map9 = new HashMap();
		question = getResources().getString(R.string.help_q10);
		answer = getResources().getString(R.string.help_a10);
		map9.put("question", question);
		map9.put("answer", answer);
		list.add(map9);

		return list;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		setContentView(R.layout.acticity_helpcenter);
		View headView = findViewById(R.id.help_center_header);
		if (headView != null) {
			backButton = (Button) headView.findViewById(R.id.back);
			backButton.setOnClickListener(new HelpCenterBackListener(this));
			
			// Everything from here on is set up only when the header view is found.
			dragView = (UIDragView)findViewById(R.id.ui_draggable_view);
			dragView.setDragListener(this);
			dragView.bindDragView(R.id.ui_drag_view);
			// 104 is converted with DensityUtil.dip2px before it is set as the drag view's top
			// padding.
			dragView.setTopPadding(DensityUtil.dip2px(this, 104));
			
			faqList = (ListView) findViewById(R.id.help_faq_list);

			// SimpleAdapter copies each map's question and answer into item_question and
			// item_answer, pairing the from and to arrays by position.
			SimpleAdapter adapter = new SimpleAdapter(this, buildFaqList(), R.layout.help_question_list, new String[] { "question", "answer" }, new int[] { R.id.item_question, R.id.item_answer });
			faqList.setAdapter(adapter);

			TextView titleView = (TextView) headView.findViewById(R.id.title);
			titleView.setText(R.string.help_center_title);
			callButton = (Button) findViewById(R.id.help_call);
			feedbackButton = (Button) findViewById(R.id.help_feedback);
			callButton.setOnClickListener(this);
			feedbackButton.setOnClickListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.help_call:
			// 打客服电话
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.help_feedback:
			// Opens the feedback screen with the same slide-in transition these screens use.
			Intent feedBack = new Intent();
			feedBack.setClass(HelpCenterActivity.this, FeedBackActivity.class);
			startActivity(feedBack);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}

	}

	@Override
	public boolean check() {
		// True only while the first list row is the first visible one.
		return (faqList.getFirstVisiblePosition() == 0);
	}
}
