/*
 * Builds a payment-success screen entirely in code, with no layout XML, and shows the amount
 * charged. onCreate reads the current orientation and builds one of two layouts: the landscape one
 * inline, the portrait one through buildPortraitLayout. Both append their views to contentLayout
 * and assign backButton and confirmButton, which onCreate wires to listeners only after
 * setContentView. The amount comes from the launching Intent's "costMoney" String extra. It is
 * spliced between three string resources and shown in orange. Drawables and strings are found by
 * name at run time through ResourceLookup.find, which returns the int ids passed to setText and
 * the set*Resource calls.
 */
package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.unicom.woopenoneway.util.DensityUtil;
import com.unicom.woopenoneway.util.ResourceLookup;

public class UnicomSMSSuccessActivity extends Activity {
	
	/**
	 * Assigned by whichever layout branch runs, so onCreate can attach its click listener after
	 * either branch.
	 */
	private ImageView backButton;
	/**
	 * Set the same way as backButton by both branches; onCreate dereferences it unconditionally,
	 * so any new layout path must assign it too.
	 */
	private Button confirmButton;
	/**
	 * Root vertical LinearLayout; both branches append header, body and scroll area to it in
	 * top-to-bottom order, and it becomes the content view.
	 */
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, which comes later in this method; the platform rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Light grey page background that shows around the white card and behind the scroll area.
		contentLayout.setBackgroundColor(Color.parseColor("#ecedee"));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Orientation is read once, at creation, so the layout chosen here stays until the
		// activity is recreated.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			// Fixed 40dp dark title bar; a RelativeLayout lets the back button sit at the left
			// edge while the title stays centred across the full width.
			RelativeLayout headerLayout = new RelativeLayout(this);
			headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(this, 40)));
			headerLayout.setBackgroundColor(Color.parseColor("#1c222d"));
			headerLayout.setId(1001);
			
			backButton = new ImageView(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp(this, 30), DensityUtil.dp(this, 30));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(DensityUtil.dp(this, 10), 0, 0, 0);
			backButton.setLayoutParams(layoutParams);
			// Icon is set with setImageResource plus FIT_CENTER so it scales inside the 30dp
			// square; the other images are set as backgrounds and stretch to their boxes.
			backButton.setImageResource(ResourceLookup.find(this, "unicom_back_button", "drawable"));
			backButton.setScaleType(ScaleType.FIT_CENTER);
			headerLayout.addView(backButton);
			
			// Fills the whole bar with centre gravity, so the icon and title stay centred
			// regardless of the back button on the left.
			LinearLayout titleLayout = new LinearLayout(this);
			titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(	LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			titleLayout.setGravity(Gravity.CENTER);
			
			ImageView icon = new ImageView(this);
			icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 50), DensityUtil.dp(this, 20)));
			icon.setBackgroundResource(ResourceLookup.find(this, "unicom_icon", "drawable"));
			titleLayout.addView(icon);
			
			TextView title = new TextView(this);
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLayoutParams.setMargins(DensityUtil.dp(this, 5), 0, 0, 0);
			title.setLayoutParams(titleLayoutParams);
			title.setText(ResourceLookup.find(this, "unicom_mobile_calls_pay", "string"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			title.setTextColor(Color.WHITE);
			titleLayout.addView(title);
			
			headerLayout.addView(titleLayout);
			contentLayout.addView(headerLayout);
			
			// In landscape the banner image is dropped: a plain white strip holds only the logo,
			// which keeps the header short on wide, low screens.
			LinearLayout header = new LinearLayout(this);
			header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			header.setPadding(DensityUtil.dp(this, 20), DensityUtil.dp(this, 10), 0, DensityUtil.dp(this, 10));
			header.setBackgroundColor(Color.WHITE);
			
			ImageView logo = new ImageView(this);
			// Sized with scaleSize rather than dp, the same call and numbers as the portrait logo,
			// so both orientations size the logo alike.
			logo.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.scaleSize(this, 385), DensityUtil.scaleSize(this, 72)));
			logo.setBackgroundResource(ResourceLookup.find(this, "unicom_ltlogo_b", "drawable"));
			header.addView(logo);
			
			contentLayout.addView(header);
			
			// 3dp red rule under the white logo strip; portrait has no such rule because its
			// banner image ends the header.
			ImageView line2 = new ImageView(this);
			line2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(this, 3)));
			line2.setBackgroundColor(Color.RED);
			contentLayout.addView(line2);
			
			// The scroll area holds the card and button, so they stay reachable when the screen is
			// too short, which is likely in landscape after the fixed header.
			ScrollView scrollView = new ScrollView(this);
			RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, 1008); 
			scrollViewLayoutParams.addRule(RelativeLayout.BELOW, 1011); 
			scrollView.setLayoutParams(scrollViewLayoutParams);
			
			LinearLayout content = new LinearLayout(this);
			// ScrollView is a FrameLayout, so its single child needs FrameLayout params;
			// WRAP_CONTENT height lets the content grow past the viewport and scroll.
			content.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			content.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(DensityUtil.dp(this, 10), DensityUtil.dp(this, 10), DensityUtil.dp(this, 10), DensityUtil.dp(this, 5)); 
			
			// Card drawn with the unicom_shape background: success row, divider, then the
			// deduction text, stacked and centred.
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setBackgroundResource(ResourceLookup.find(this, "unicom_shape", "drawable"));
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(0,0,0, DensityUtil.dp(this, 10));
			
			// Horizontal row with the success image beside the large green success text, centred
			// within the card.
			LinearLayout successLayout = new LinearLayout(this);
			successLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			successLayout.setGravity(Gravity.CENTER);
			successLayout.setPadding(0, DensityUtil.dp(this, 10), 0, DensityUtil.dp(this, 10));
			
			ImageView success = new ImageView(this);
			success.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 40), DensityUtil.dp(this, 50)));
			success.setBackgroundResource(ResourceLookup.find(this, "unicom_success", "drawable"));
			successLayout.addView(success);
			
			TextView accessTextView = new TextView(this);
			accessTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			accessTextView.setText(ResourceLookup.find(this, "unicom_pay_success", "string"));
			accessTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			accessTextView.setTextColor(Color.parseColor("#57964a"));
			successLayout.addView(accessTextView);
			
			linearLayout.addView(successLayout);
			
			ImageView line = new ImageView(this);
			// Fixed 300dp divider, centred by the card's gravity; on narrow screens it may be
			// wider than the card.
			line.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 300), DensityUtil.dp(this, 2)));
			line.setBackgroundResource(ResourceLookup.find(this, "unicom_line", "drawable"));
			linearLayout.addView(line);
			
			// The caller must put this extra as a String; it is concatenated below and its
			// length() sets the span end.
			String costMoney = this.getIntent().getStringExtra("costMoney");
			// Message built as prefix + amount + two suffix strings, so the amount's position
			// depends only on the prefix length.
			String reduce = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")) + costMoney + this.getResources().getString(ResourceLookup.find(this, "unicom_yuan", "string")) + this.getResources().getString(ResourceLookup.find(this, "unicom_callss", "string"));
			SpannableString sp = new SpannableString(reduce);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6600"));
			// Span start is the prefix length. Example: a 6-character prefix and costMoney "10"
			// give start 6 and end 8, so only "10" turns orange.
			int start = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")).length();
			int end = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")).length() + costMoney.length();
			// EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge;
			// here the text is fixed, so it just marks the range.
			sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextView reduceText = new TextView(this);
			reduceText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			reduceText.setText(sp);
			// Grey applies to the whole text; the foreground span on the amount overrides it only
			// inside its range.
			reduceText.setTextColor(Color.parseColor("#666666"));
			reduceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			reduceText.setGravity(Gravity.CENTER);
			linearLayout.addView(reduceText);
			
			content.addView(linearLayout);
			
			// Full-width confirm button below the card, 10dp top margin; its click handler is set
			// in onCreate, not here.
			confirmButton = new Button(this);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.setMargins(0, DensityUtil.dp(this, 10), 0, 0);
			confirmButton.setLayoutParams(buttonLayoutParams);
			confirmButton.setBackgroundResource(ResourceLookup.find(this, "unicom_payment_button", "drawable"));
			confirmButton.setText(ResourceLookup.find(this, "unicom_confirm", "string"));
			confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			confirmButton.setTextColor(Color.WHITE);
			
			content.addView(confirmButton);
			
			scrollView.addView(content);
			
			// Added last so the scroll area takes the space below the fixed header views in the
			// vertical root.
			contentLayout.addView(scrollView);
			
			
		} else {
			//竖屏样式
			buildPortraitLayout();
		}
		
		
		
		// Installs the tree built by either branch; each branch has already filled contentLayout.
		setContentView(contentLayout);
		
		// Both listeners get this activity; this runs after the layout branch, so both fields are
		// non-null at this point.
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		backButton.setOnClickListener(new BackClickListener2(this));
		
	}
	
	
	/**
	 * Portrait layout. It matches the landscape branch except in the header: a tall banner image
	 * with a white logo, instead of a white strip, logo and red rule. It appends to contentLayout
	 * and assigns both button fields, so it must run after contentLayout exists and before
	 * onCreate attaches listeners. Changes to the shared parts must be made in both places.
	 */
	public void buildPortraitLayout() {
		RelativeLayout headerLayout = new RelativeLayout(this);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(this, 40)));
		headerLayout.setBackgroundColor(Color.parseColor("#1c222d"));
		headerLayout.setId(1001);
		
		// Same header and back button as landscape; this assignment gives onCreate the view to
		// attach BackClickListener2 to.
		backButton = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp(this, 30), DensityUtil.dp(this, 30));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(DensityUtil.dp(this, 10), 0, 0, 0);
		backButton.setLayoutParams(layoutParams);
		backButton.setImageResource(ResourceLookup.find(this, "unicom_back_button", "drawable"));
		backButton.setScaleType(ScaleType.FIT_CENTER);
		headerLayout.addView(backButton);
		
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(	LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleLayout.setGravity(Gravity.CENTER);
		
		ImageView icon = new ImageView(this);
		icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 50), DensityUtil.dp(this, 20)));
		icon.setBackgroundResource(ResourceLookup.find(this, "unicom_icon", "drawable"));
		titleLayout.addView(icon);
		
		TextView title = new TextView(this);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(DensityUtil.dp(this, 5), 0, 0, 0);
		title.setLayoutParams(titleLayoutParams);
		title.setText(ResourceLookup.find(this, "unicom_mobile_calls_pay", "string"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(Color.WHITE);
		titleLayout.addView(title);
		
		headerLayout.addView(titleLayout);
		contentLayout.addView(headerLayout);
		
		// RelativeLayout so the logo can be pinned to the banner's bottom-left corner. Its height
		// uses scaleSize like the logo, so the two scale together.
		RelativeLayout header = new RelativeLayout(this);
		header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.scaleSize(this, 230)));
		header.setBackgroundResource(ResourceLookup.find(this, "unicom_banner", "drawable"));
		header.setId(1003);
		
		contentLayout.addView(header);
		
		ImageView logo = new ImageView(this);
		// ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM work here because the parent is the banner
		// RelativeLayout; the 20dp left and bottom margins inset the logo from that corner.
		RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.scaleSize(this, 385), DensityUtil.scaleSize(this, 72));
		logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoLayoutParams.setMargins(DensityUtil.dp(this, 20), 0, 0, DensityUtil.dp(this, 20));
		logo.setLayoutParams(logoLayoutParams);
		// White logo variant for the banner image, where landscape uses the other variant on
		// white.
		logo.setBackgroundResource(ResourceLookup.find(this, "unicom_ltlogo_w", "drawable"));
		header.addView(logo);
		
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, 1008); 
		scrollViewLayoutParams.addRule(RelativeLayout.BELOW, 1011); 
		scrollView.setLayoutParams(scrollViewLayoutParams);
		
		LinearLayout content = new LinearLayout(this);
		// FrameLayout params again because the ScrollView parent is a FrameLayout subclass.
		content.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(DensityUtil.dp(this, 10), DensityUtil.dp(this, 10), DensityUtil.dp(this, 10), DensityUtil.dp(this, 5)); 
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(ResourceLookup.find(this, "unicom_shape", "drawable"));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0,0,0, DensityUtil.dp(this, 10));
		
		LinearLayout successLayout = new LinearLayout(this);
		successLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		successLayout.setGravity(Gravity.CENTER);
		successLayout.setPadding(0, DensityUtil.dp(this, 10), 0, DensityUtil.dp(this, 10));
		
		ImageView success = new ImageView(this);
		success.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 40), DensityUtil.dp(this, 50)));
		success.setBackgroundResource(ResourceLookup.find(this, "unicom_success", "drawable"));
		successLayout.addView(success);
		
		TextView accessTextView = new TextView(this);
		accessTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		accessTextView.setText(ResourceLookup.find(this, "unicom_pay_success", "string"));
		accessTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		accessTextView.setTextColor(Color.parseColor("#57964a"));
		successLayout.addView(accessTextView);
		
		linearLayout.addView(successLayout);
		
		ImageView line = new ImageView(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp(this, 300), DensityUtil.dp(this, 2)));
		line.setBackgroundResource(ResourceLookup.find(this, "unicom_line", "drawable"));
		linearLayout.addView(line);
		
		// Same precondition as landscape: the extra must be a String, since its length() fixes the
		// span end.
		String costMoney = this.getIntent().getStringExtra("costMoney");
		String reduce = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")) + costMoney + this.getResources().getString(ResourceLookup.find(this, "unicom_yuan", "string")) + this.getResources().getString(ResourceLookup.find(this, "unicom_callss", "string"));
		SpannableString sp = new SpannableString(reduce);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6600"));
		int start = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")).length();
		int end = this.getResources().getString(ResourceLookup.find(this, "unicom_deduction_from_your_phonenum", "string")).length() + costMoney.length();
		// Example: prefix length 4 and costMoney "3.5" give a span over 4..7, covering exactly the
		// amount before the suffix strings.
		sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView reduceText = new TextView(this);
		reduceText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		reduceText.setText(sp);
		reduceText.setTextColor(Color.parseColor("#666666"));
		reduceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		reduceText.setGravity(Gravity.CENTER);
		linearLayout.addView(reduceText);
		
		content.addView(linearLayout);
		
		// Reassigned here so onCreate's setOnClickListener has a target in portrait as well.
		confirmButton = new Button(this);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, DensityUtil.dp(this, 10), 0, 0);
		confirmButton.setLayoutParams(buttonLayoutParams);
		confirmButton.setBackgroundResource(ResourceLookup.find(this, "unicom_payment_button", "drawable"));
		confirmButton.setText(ResourceLookup.find(this, "unicom_confirm", "string"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		confirmButton.setTextColor(Color.WHITE);
		
		content.addView(confirmButton);
		
		scrollView.addView(content);
		
		// Scroll area goes after the banner, so only the card and button scroll and the header
		// stays fixed.
		contentLayout.addView(scrollView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key only closes this screen. Returning true marks the event consumed,
		// so the default back handling does not also run. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


}
