/*
 * Opens a fixed web profile page from AboutActivity with an ACTION_VIEW intent for its URI,
 * leaving the system to pick the handling app.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WeiboClickListener implements View.OnClickListener {

	WeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	AboutActivity activity = null;


	@Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://weibo.com/u/1000000000");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

}
