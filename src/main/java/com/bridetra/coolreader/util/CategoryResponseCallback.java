/*
 * Receives the category request result for CategoryView and updates its views. On success it
 * stores the response, replaces the cached category string in preferences, redraws the grids and
 * hides the loading view. With mode 1 it also flashes a one-second message that tells whether the
 * cached string changed. On failure it picks a message by error code, shows it in the way the mode
 * selects, and hides the loading view. The progress callbacks only log.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class CategoryResponseCallback implements NetCallback {
	  final CategoryView owner;
	  // 1: pull-to-refresh (shows the message bar), 2: first load (shows the empty view), otherwise a toast
	  final int mode;

	  CategoryResponseCallback(CategoryView owner, final int mode) {
	    this.owner = owner;
	    this.mode = mode;
	  }

	  @Override
	  public void onDownLoadProgressCurSize(long length, long allSize, int precent) {
	    owner.logger.log(" *****jsmith response***** responseData = onDownLoadStatus");
	  }

	  @Override
	  public void onDownLoadStatus(DownloadStatus state, int precent) {
	    owner.logger.log(" *****jsmith response***** responseData = onDownLoadStatus");
	  }

	  @Override
	  public void onNetResponse(int responseCode, NetResponse response, int rowCount) {
	    owner.logger.log(" *****jsmith response***** responseData = " + response);
	    owner.categories = ((BookListResponse) response);
	    String oldCategories = owner.prefs.getString("categroy", "");
	    String newCategories = CommonUtils.getCategoryResponse();
	    // commit writes synchronously, and this value is what loadCategories parses the next time
	    // it is called.
	    owner.prefs.edit().putString("categroy",newCategories).commit();
	    owner.showCategories(owner.categories);
	    owner.loadingLayout.setVisibility(View.GONE);
	    // Only mode 1 reports the outcome. An unchanged string shows the no-update text and a
	    // changed one shows the success text; in both cases 7200 shows the bar and 7201 hides it
	    // 1000 ms later.
	    if(mode==1){
	    if (oldCategories.equals(newCategories)) {
	    	owner.messageText.setText("内容没有更新");
	    	owner.handler.sendEmptyMessage(7200);
	    	owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    } else {
	    	owner.messageText.setText("刷新成功");
	    	owner.handler.sendEmptyMessage(7200);
	    	owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    }}
	  }

	  @Override
	  public void onNetResponseErr(int requestCode, int responseCode, int errorCode, String msg) {
	    owner.logger.log(" *****jsmith response***** responseData = onNetResponseErr");
	    // Error 1014 always shows a toast, whatever the mode.
	    if (errorCode == 1014) {
		      ToastUtil.showToastById(owner.context, R.string.network_loading_personal_collect_failed, Toast.LENGTH_SHORT);
	    } else {
	      // Codes 504, 1000, 1001 and any other code each pick their own text. Mode 1 shows that
	      // text in the bar, mode 2 shows the empty view without it, and any other mode shows it
	      // as a toast.
	      if(errorCode==504){
	    	  if(mode==1){
	      		  owner.messageText.setText(R.string.network_error);
	      		  owner.handler.sendEmptyMessage(7200);
	      		  owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    	  }else if(mode==2){
			      owner.emptyView.setVisibility(View.VISIBLE);
			      owner.scrollView.setVisibility(View.INVISIBLE);
	    	  }else{
	    		  ToastUtil.showToastById(owner.context, R.string.network_error, Toast.LENGTH_SHORT);
	    	  }
	      }else if(errorCode==1000){
	    	  if(mode==1){
	      		  owner.messageText.setText(R.string.net_error_server_busy);
	      		  owner.handler.sendEmptyMessage(7200);
	      		  owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    	  }else if(mode==2){
			      owner.emptyView.setVisibility(View.VISIBLE);
			      owner.scrollView.setVisibility(View.INVISIBLE);
	    	  }else{
	    		  ToastUtil.showToastById(owner.context, R.string.net_error_server_busy, Toast.LENGTH_SHORT);
	    	  }
	      }else if(errorCode==1001){
	    	  if(mode==1){
	      		  owner.messageText.setText(R.string.network_disabled);
	      		  owner.handler.sendEmptyMessage(7200);
	      		  owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    	  }else if(mode==2){
			      owner.emptyView.setVisibility(View.VISIBLE);
			      owner.scrollView.setVisibility(View.INVISIBLE);
	    	  }else{
	    		  ToastUtil.showToastById(owner.context, R.string.network_disabled, Toast.LENGTH_SHORT);
	    	  }
	      }else{
	    	  if(mode==1){
	      		  owner.messageText.setText(R.string.toast_no_internet_permission);
	      		  owner.handler.sendEmptyMessage(7200);
	      		  owner.handler.sendEmptyMessageDelayed(7201, 1000);
	    	  }else if(mode==2){
			      owner.emptyView.setVisibility(View.VISIBLE);
			      owner.scrollView.setVisibility(View.INVISIBLE);
	    	  }else{
	    		  ToastUtil.showToastById(owner.context, R.string.toast_no_internet_permission, Toast.LENGTH_SHORT);
	    	  }
	      }
	    } 
	   // Runs on every error path, including 1014, so a failure never leaves the spinner up.
	   owner.loadingLayout.setVisibility(View.GONE);
	  }
}
