/*
 * Shows the failed-payment screen. onCreate reads the failure text from the launching Intent,
 * builds the whole view tree in code under one vertical LinearLayout root, and then wires the back
 * image and the pay-again button to listener classes. The tree is a title bar, a logo area and a
 * scrolling card holding an error icon, a heading, the failure text and the pay-again button.
 * Landscape builds its own inline copy of that tree with a white logo strip and a red rule, and
 * every other orientation goes through buildLayout. Pressing the hardware back key returns result
 * code 3000 to the caller and closes the screen.
 */
package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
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

/**
 * Keeps the root layout and the two clickable views as fields because the view tree is built in
 * one place and the listeners are attached in another, after setContentView.
 */
public class UnicomSMSFaildActivity extends Activity {

	/**
	 * Vertical root container. onCreate creates it before either layout path runs, so calling
	 * buildLayout any earlier would make its addView calls hit a null field.
	 */
	private LinearLayout layout;
	/**
	 * getStringExtra in onCreate overwrites this empty default and yields null when the launching
	 * Intent has no resultDescription extra. The value is read only once, when the result TextView
	 * is built.
	 */
	private String resultDescription ="";
	/**
	 * This field and payAgainButton are assigned by whichever layout path runs. onCreate
	 * dereferences both right afterwards, so any new layout branch must assign them too.
	 */
	private ImageView backButton;
	private Button payAgainButton;
	

	/**
	 * Builds the non-landscape screen by appending three children to layout in order: title bar,
	 * banner and scroll area. The vertical root stacks them in insertion order. It also assigns
	 * backButton and payAgainButton. The landscape branch of onCreate repeats most of these steps
	 * with its own copies, so a change to the title bar or the card must be made in both places.
	 */
	public void buildLayout(){
		RelativeLayout titleLayout = new RelativeLayout(this);
		// Fixed 40 dp bar height converted to pixels, while the width fills the root.
		LinearLayout.LayoutParams  layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(this, 40 )) ;
		titleLayout.setLayoutParams(layoutParams);
		titleLayout.setBackgroundColor(Color.parseColor("#1c222d"));
		titleLayout.setId(1001);
		
		backButton = new ImageView(this);
		RelativeLayout.LayoutParams  imageParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this, 30 ), DensityUtil.dpToPx(this, 30 )) ;
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.setMargins(DensityUtil.dpToPx(this, 10) , 0, 0, 0 );
		backButton.setLayoutParams(imageParams);
		// Drawables and strings are resolved by resource name at runtime through ResourceLookup
		// instead of generated R constants, so renaming a resource is not caught at compile time.
		backButton.setImageResource(ResourceLookup.getResourceId(this, "unicom_back_button", "drawable"));
		backButton.setScaleType(ScaleType.FIT_CENTER);
		titleLayout.addView(backButton);
		
		LinearLayout rlayout1 = new LinearLayout(this);
		// The icon-and-title row fills the whole bar with centered gravity, so the title is
		// centered on the bar's full width whatever sits at the left edge.
		RelativeLayout.LayoutParams playout1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rlayout1.setLayoutParams(playout1);
		rlayout1.setGravity(Gravity.CENTER);
		
		ImageView imageView = new ImageView(this);
		// A 50 by 20 dp icon, followed by the title text 5 dp to its right.
		LinearLayout.LayoutParams blayout1 = new LinearLayout.LayoutParams( DensityUtil.dpToPx(this, 50 ), DensityUtil.dpToPx(this, 20 )) ;  
		imageView.setLayoutParams(blayout1);
		imageView.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_icon", "drawable"));
		rlayout1.addView(imageView);
		
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams blayout2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;  
		blayout2.setMargins(DensityUtil.dpToPx(this, 5), 0, 0, 0);
		textView.setLayoutParams(blayout2);
		// setText with an int treats it as a string resource id, so the looked-up id is shown as
		// its text and not as a number.
		textView.setText(ResourceLookup.getResourceId(this, "unicom_mobile_calls_pay", "string"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		textView.setTextColor(Color.WHITE);
		rlayout1.addView(textView);
		
		titleLayout.addView(rlayout1);
		// Adding the bar first puts it at the top of the vertical root.
		layout.addView(titleLayout);
		
		RelativeLayout layout2 = new RelativeLayout(this);
		// The banner height comes from scaleSize, while its width fills the root. The logo inside
		// it is positioned relative to the banner's own edges.
		LinearLayout.LayoutParams rlayout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,DensityUtil.scaleSize(this, 230));
		layout2.setLayoutParams(rlayout2);
		layout2.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_banner", "drawable"));
		layout2.setId(1003);
		layout.addView(layout2);
		
		ImageView logo = new ImageView(this);
		// Sized with scaleSize rather than dpToPx, like the banner height above. The landscape
		// branch uses the same pair for its logo, so keep them matched.
		RelativeLayout.LayoutParams llogo = new RelativeLayout.LayoutParams(DensityUtil.scaleSize(this, 385), DensityUtil.scaleSize(this, 72));
		// Pinned to the banner's bottom-left corner, inset 20 dp from the left and from the
		// bottom.
		llogo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llogo.setMargins(DensityUtil.dpToPx(this, 20), 0, 0, DensityUtil.dpToPx(this, 20));
		logo.setLayoutParams(llogo);
		logo.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_ltlogo_w", "drawable"));
		layout2.addView(logo);
		
		
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams rscro = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT); 
		rscro.addRule(RelativeLayout.ABOVE, 1004);
		rscro.addRule(RelativeLayout.BELOW,1007);
		scrollView.setLayoutParams(rscro) ;
		
		LinearLayout centerLayout = new LinearLayout(this);
		// FrameLayout params because the parent is a ScrollView, which is a FrameLayout. The
		// WRAP_CONTENT height lets the content grow past the visible area so it can scroll.
		centerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Stacks the card and the button from the top, each centered horizontally.
		centerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		// Padding order is left, top, right, bottom: 10 dp on three sides and 5 dp below the
		// button.
		centerLayout.setPadding( DensityUtil.dpToPx(this, 10) , DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 5));
		
		LinearLayout clayout1 = new LinearLayout(this);
		clayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		clayout1.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_shape", "drawable"));
		clayout1.setGravity(Gravity.CENTER);
		clayout1.setOrientation(LinearLayout.VERTICAL);
		// Only bottom padding, so the heading row's own 10 dp top padding sets the space above the
		// icon.
		clayout1.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 10) );
		
		LinearLayout clayout2 = new LinearLayout(this);
		clayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		clayout2.setGravity(Gravity.CENTER);
		clayout2.setPadding(0, DensityUtil.dpToPx(this, 10) , 0, DensityUtil.dpToPx(this, 10));
		
		ImageView cimageView = new ImageView(this);
		// The error icon and the heading sit side by side because clayout2 gets no orientation and
		// a LinearLayout defaults to horizontal.
		cimageView.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dpToPx(this, 60), DensityUtil.dpToPx(this, 40)));
		cimageView.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_error", "drawable"));
		clayout2.addView(cimageView);
		
		TextView pay_faild = new TextView(this);
		pay_faild.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pay_faild.setText(ResourceLookup.getResourceId(this, "unicom_pay_faild", "string"));
		pay_faild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		pay_faild.setTextColor(Color.parseColor("#57964a"));
		clayout2.addView(pay_faild);
		clayout1.addView(clayout2);
		
		ImageView centerline = new ImageView(this);
		// A fixed 300 dp by 2 dp divider between the heading row and the failure text.
		centerline.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dpToPx(this, 300) , DensityUtil.dpToPx(this, 2) ));
		centerline.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_line", "drawable"));
		clayout1.addView(centerline);
		
		TextView result = new TextView(this);
		LinearLayout.LayoutParams cblayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		result.setLayoutParams(cblayout);
		// Takes resultDescription as it stands at build time. onCreate sets it before building, so
		// reordering those steps would show the empty default instead of the caller's text.
		result.setText(resultDescription );
		result.setTextColor(Color.parseColor("#666666"));
		result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Centered gravity inside a full-width view, so wrapped lines of a long description stay
		// centered.
		result.setGravity(Gravity.CENTER);	
		clayout1.addView(result);
		centerLayout.addView(clayout1);
		
		// Full-width button below the card with a 10 dp gap above it. Its click handling is
		// attached in onCreate, not here.
		payAgainButton = new Button(this);
		LinearLayout.LayoutParams blayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
		blayout.setMargins(0, DensityUtil.dpToPx(this, 10) , 0, 0);
		payAgainButton.setLayoutParams(blayout);
		payAgainButton.setBackgroundResource(ResourceLookup.getResourceId(this, "unicom_payment_button", "drawable"));
		
		payAgainButton.setText(ResourceLookup.getResourceId(this, "unicom_payagain", "string"));
		payAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		payAgainButton.setTextColor(Color.WHITE);	
		
		centerLayout.addView(payAgainButton);
		
		
		// A ScrollView hosts only one direct child, so centerLayout wraps both the card and the
		// button.
		scrollView.addView(centerLayout);
		// The scroll area is added last, so it sits below the banner.
		layout.addView(scrollView);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which this method calls only
        // near its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        // Read before either layout path runs so that the result TextView receives the caller's
        // text.
        this.resultDescription = getIntent().getStringExtra("resultDescription");
        
		// The root is built here and handed to setContentView only after all its children are
		// attached.
		layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setBackgroundColor(Color.parseColor("#ecedee"));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// The orientation is checked once per onCreate. Landscape builds its tree inline, and any
		// other value, portrait included, uses buildLayout.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			RelativeLayout titleLayout = new RelativeLayout(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams  layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 40 )) ;
			titleLayout.setLayoutParams(layoutParams);
			titleLayout.setBackgroundColor(Color.parseColor("#1c222d"));
			titleLayout.setId(1001);
			
			backButton = new ImageView(UnicomSMSFaildActivity.this);
			RelativeLayout.LayoutParams  imageParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 30 ), DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 30 )) ;
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageParams.setMargins(DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10) , 0, 0, 0 );
			backButton.setLayoutParams(imageParams);
			backButton.setImageResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_back_button", "drawable"));
			backButton.setScaleType(ScaleType.FIT_CENTER);
			titleLayout.addView(backButton);
			
			LinearLayout rlayout1 = new LinearLayout(UnicomSMSFaildActivity.this);
			RelativeLayout.LayoutParams playout1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			rlayout1.setLayoutParams(playout1);
			rlayout1.setGravity(Gravity.CENTER);
			
			ImageView imageView = new ImageView(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams blayout1 = new LinearLayout.LayoutParams( DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 50 ), DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 20 )) ;  
			imageView.setLayoutParams(blayout1);
			imageView.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_icon", "drawable"));
			rlayout1.addView(imageView);
			
			TextView textView = new TextView(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams blayout2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;  
			blayout2.setMargins(DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 5), 0, 0, 0);
			textView.setLayoutParams(blayout2);
			textView.setText(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_mobile_calls_pay", "string"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			textView.setTextColor(Color.WHITE);
			rlayout1.addView(textView);
			
			titleLayout.addView(rlayout1);
			layout.addView(titleLayout);
			
			
			// In landscape, the fixed-height banner is replaced by a white strip whose height
			// wraps the logo, with 20 dp left padding and 10 dp top and bottom padding.
			LinearLayout layout2 = new LinearLayout(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams rlayout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout2.setLayoutParams(rlayout2);
			layout2.setPadding(DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 20 ),DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10 ), 0, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10 ) );
			layout2.setBackgroundColor(Color.WHITE);
			
			ImageView logo1 = new ImageView(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams llogo1 = new LinearLayout.LayoutParams(DensityUtil.scaleSize(UnicomSMSFaildActivity.this, 385) , DensityUtil.scaleSize(UnicomSMSFaildActivity.this, 72) );
			logo1.setLayoutParams(llogo1);
			// Uses unicom_ltlogo_b on the white strip, where buildLayout places unicom_ltlogo_w on
			// the banner image.
			logo1.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_ltlogo_b", "drawable"));
			layout2.addView(logo1);
			

			layout.addView(layout2);
			
			// A 3 dp red rule between the logo strip and the scroll area, which buildLayout does
			// not add.
			ImageView line = new ImageView(UnicomSMSFaildActivity.this);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 3) ));
			line.setBackgroundColor(Color.RED);
			layout.addView(line);
			
			
			// From here to the end of the branch, the scroll area, card and button match
			// buildLayout step for step.
			ScrollView scrollView = new ScrollView(UnicomSMSFaildActivity.this);
			RelativeLayout.LayoutParams rscro = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT); 
			rscro.addRule(RelativeLayout.ABOVE, 1004);
			rscro.addRule(RelativeLayout.BELOW,1007);
			scrollView.setLayoutParams(rscro) ;
			
			LinearLayout centerLayout = new LinearLayout(UnicomSMSFaildActivity.this);
			centerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			centerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			centerLayout.setOrientation(LinearLayout.VERTICAL);
			centerLayout.setPadding( DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10) , DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10), DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10), DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 5));
			
			LinearLayout clayout1 = new LinearLayout(UnicomSMSFaildActivity.this);
			clayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			clayout1.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_shape", "drawable"));
			clayout1.setGravity(Gravity.CENTER);
			clayout1.setOrientation(LinearLayout.VERTICAL);
			clayout1.setPadding(0, 0, 0, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10) );
			
			LinearLayout clayout2 = new LinearLayout(UnicomSMSFaildActivity.this);
			clayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			clayout2.setGravity(Gravity.CENTER);
			clayout2.setPadding(0, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10) , 0, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10));
			
			ImageView cimageView = new ImageView(UnicomSMSFaildActivity.this);
			cimageView.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 60), DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 40)));
			cimageView.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_error", "drawable"));
			clayout2.addView(cimageView);
			
			TextView pay_faild = new TextView(UnicomSMSFaildActivity.this);
			pay_faild.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			pay_faild.setText(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_pay_faild", "string"));
			pay_faild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			pay_faild.setTextColor(Color.parseColor("#57964a"));
			clayout2.addView(pay_faild);
			clayout1.addView(clayout2);
			
			ImageView centerline = new ImageView(UnicomSMSFaildActivity.this);
			centerline.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 300) , DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 2) ));
			centerline.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_line", "drawable"));
			clayout1.addView(centerline);
			
			TextView result = new TextView(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams cblayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			result.setLayoutParams(cblayout);
			result.setText(resultDescription );
			result.setTextColor(Color.parseColor("#666666"));
			result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			result.setGravity(Gravity.CENTER);	
			clayout1.addView(result);
			centerLayout.addView(clayout1);
			
			payAgainButton = new Button(UnicomSMSFaildActivity.this);
			LinearLayout.LayoutParams blayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
			blayout.setMargins(0, DensityUtil.dpToPx(UnicomSMSFaildActivity.this, 10) , 0, 0);
			payAgainButton.setLayoutParams(blayout);
			payAgainButton.setBackgroundResource(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_payment_button", "drawable"));
			
			payAgainButton.setText(ResourceLookup.getResourceId(UnicomSMSFaildActivity.this, "unicom_payagain", "string"));
			payAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			payAgainButton.setTextColor(Color.WHITE);	
			
			centerLayout.addView(payAgainButton);
			
			
			scrollView.addView(centerLayout);
			layout.addView(scrollView);
		}else{
			buildLayout();
		}
		
		// Both paths have added the title bar, the logo area and the scroll area to layout by this
		// point.
		setContentView(layout);
		
		// Listeners are attached only after a layout path has run, because backButton and
		// payAgainButton are null until then. Each listener receives this activity.
		backButton.setOnClickListener(new UnicomSMSFaildBackButtonListener(this));
		payAgainButton.setOnClickListener(new UnicomSMSPayAgainButtonListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the back key is intercepted. For example, KEYCODE_MENU falls through to the default
		// handling below.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			// The caller receives resultCode 3000 in onActivityResult with an int extra named
			// result equal to 2. setResult runs before finish so that the result is delivered.
			data.putExtra("result", 2);
			setResult(3000,data);
			finish();
			// Returning true consumes the event, so the default back handling does not run a
			// second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
