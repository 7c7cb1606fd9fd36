/*
 * Shows a title-less about screen that fades in, with a header close button wired to
 * FinishOnClickListener, the app version read from the package manager and formatted into a string
 * resource, an indented description, and a link view whose clicks go to WeiboClickListener. Back
 * finishes the screen with a slide-out animation, and the key event then still goes to the
 * superclass.
 */
package com.bridetra.coolreader.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.coolreader.R;

/**
 * 关于dialog
 */
public class AboutActivity extends UIBaseActivity {
    private Button closeButton;
    private TextView descriptionText;
    private TextView versionText;
    private TextView weiboLink;
    private final String weiboUrl = "http://weibo.com/u/1000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
        setContentView(R.layout.about);

        View header = this.findViewById(R.id.header);
        // The close button and its label are wired only when the layout has the header; without it
        // Back is the only way out.
        if (header != null) {
            closeButton = (Button) header.findViewById(R.id.transparent_left);
            closeButton.setOnClickListener(new FinishOnClickListener(this));
            ((TextView) header.findViewById(R.id.header_left_center)).setText(R.string.close);
        }
        descriptionText = (TextView) this.findViewById(R.id.description);
        versionText = (TextView) this.findViewById(R.id.version);

        weiboLink = (TextView) this.findViewById(R.id.weibo_link);
        weiboLink.setOnClickListener(new WeiboClickListener(this));

        // If the package lookup fails, the version view keeps its layout text and the exception is
        // only printed.
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            String versionTextString = String.format(
                    getResources().getString(R.string.version_text),
                    info.versionName);
            versionText.setText(versionTextString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String descriptionTextString = getResources().getString(
                R.string.description_text);
        // Eight leading spaces imitate a first-line indent for the description paragraph.
        descriptionText.setText("        " + descriptionTextString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called right after finish so this pair replaces the exit animation; the event still
            // reaches super.onKeyDown afterwards.
            overridePendingTransition(R.anim.dialog_just_stay, R.anim.dialog_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
