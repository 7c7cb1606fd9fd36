/*
 * Receives charge callbacks for the bookshelf, using the context and handler of the
 * BookStandHandler's activity. Both callbacks first dismiss the progress dialog and then act only
 * for operation 14. On error, the status code selects a toast, a login prompt or a VIP pay dialog.
 * On success, the new balance and bonus are stored and posted to the activity's handler.
 */
package com.bridetra.coolreader.ui;

import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * 书架充值和下载回调监听
 */
class ShelfDownloadListener implements ChargeListener {
	final BookStandHandler host ; 
	ShelfDownloadListener(final BookStandHandler outter) {
		this.host = outter ;
	}
	
	/**
	 * 支付状态回调
	 */
	@Override
	public void onError(int oper, int status, String msg,Object checkStr) {
		
		// 隐藏进度条
		DialogManager.getInstance().dismissProgressDialog(host.activity.context);
		
		// Any operation other than 14 does nothing beyond hiding the progress dialog.
		switch (oper) {
		case 14:
			if(status == 504) {
				ToastUtil.showToastById(host.activity.context, R.string.net_error_timeout, Toast.LENGTH_SHORT) ;
			}else if(status == 1007) {
				ToastUtil.showToast(host.activity.context, host.activity.context.getString(R.string.charge_code_error), Toast.LENGTH_SHORT) ;
			}else if(status == 1004) {
				// Status 1004 opens login through the activity's handler and then shows the
				// login-expired toast.
				DialogManager.getInstance().startLoginActivity(host.activity.context,host.activity.handler) ;
				Toast.makeText(host.activity.context, host.activity.context.getString(R.string.login_expired_relogin), Toast.LENGTH_SHORT).show() ;
			} else if(status == 1000){
				
				ToastUtil.showToastById(host.activity.context, R.string.net_error_server_busy, Toast.LENGTH_SHORT) ;
				
			}else if(status == 1001){
				
				ToastUtil.showToastById(host.activity.context, R.string.net_error_unavailable, Toast.LENGTH_SHORT) ;
			}else if(status == 1002) {
				
				// For status 1002, msg carries an amount and a type id separated by %; for
				// example, "12.5%3" stores pre type id 3 and opens the pay dialog with amount
				// 12.5.
				String[] amonunt = msg.split("%") ;
				
				ReaderUtils.setPreTypeId(host.activity.context, Integer.valueOf(amonunt[1])) ;
				DialogManager.getInstance().showVipPayDialog(host.activity.context,
						host.activity.handler, true,Float.valueOf(amonunt[0]), 0, 0,
						false, null, true) ;
			}else {
				
				// Any status not listed above falls back to the generic load-failed toast.
				ToastUtil.showToastById(host.activity.context, R.string.load_failed_retry, Toast.LENGTH_SHORT) ;
			}
			break ;
		default:
			break;
		}
	}

	/**
	 * 支付回调
	 */
	@Override
	public void onResponse(int oper, Object infoObject,Object checkStr) {
		
		// 隐藏进度条
				DialogManager.getInstance().dismissProgressDialog(host.activity.context);
		switch (oper) {
		case 14: // 刷新余额
			BalanceResult balance = (BalanceResult) infoObject;
			// An empty balance result leaves both the stored balance and the display unchanged.
			if(!ReaderUtils.isEmptyObject(balance)) {
				String [] infoStr = new String[2];
				infoStr[0] = balance.getBalance();
				infoStr[1] = balance.getBonus();
				// The balance and bonus are saved in the user service first, then sent to the
				// activity's handler as a two-element array in message 100002.
				UserService.getUserServiceInterface().updateBalance(true, infoStr[0], infoStr[1]);
				
				// 更新余额显示
				Message msg = new Message() ;
				msg.what = 100002 ;
				msg.obj = infoStr ;
				
				host.activity.handler.sendMessage(msg) ;
				
			}
			break;
			
		default:
			break;
		}
	}
	
}
