/*
 * Cancels the user service's pending request when a dialog using this listener is cancelled.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;

import com.bridetra.coolreader.payment.UserService;

/**
 * 取消Dialog事件监听
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BookStandActivity activity ;
	DialogCancelListener(BookStandActivity owner) {
		this.activity = owner ;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest() ;
	}

}
