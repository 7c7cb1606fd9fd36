/*
 * Sends account and payment requests and turns their responses into stored user changes and
 * listener callbacks. Most request methods reload the current user from the settings DAO, build a
 * parameter string with the request builder, send it through the shared network manager with a
 * numeric tag and this object as callback, and register the caller's listener under the returned
 * request id. When the network layer answers, onNetResponse or onNetResponseErr branches on the
 * tag, updates and saves currentUser for the login, registration, profile and phone tags, then
 * calls the listener and drops its entry. The fields userName, password, phoneNumber and loginType
 * carry values from a request to its later response, so a response sees whatever the most recent
 * request left there.
 */
package com.bridetra.coolreader.payment;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.AuthTokenResult;
import com.bridetra.coolreader.model.ChangePasswordResult;
import com.bridetra.coolreader.model.RegisterResult;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.model.PayOrder;
import com.bridetra.coolreader.model.Announcement;
import com.bridetra.coolreader.model.LoginResult;
import com.bridetra.coolreader.model.SessionTokenResult;
import com.bridetra.coolreader.model.PhoneChangeResult;
import com.bridetra.coolreader.model.LoginResult2;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.CommonUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UserServiceImpl implements NetCallback, PaymentService {
	/**
	 * Cached user. Most request methods reload it from the settings DAO and the response handlers
	 * change and save it, so getUserInfo only reads the DAO while this is null.
	 */
	private UserInfo currentUser = null;
	/**
	 * Id of the most recent send. It is overwritten by every request, used as the observer key and
	 * returned to callers that want to cancel that one request.
	 */
	private int requestId = 0;
	private int pendingRequestId = -1;
	private int pendingObserverId = -99;
    /**
     * Static, so every instance shares it. The login methods set it and the tag 3 and 113/4/39
     * responses copy it into the stored user.
     */
    private static int loginType = 1;
    /**
     * Remembered from the login requests; the 113/4/39 response falls back to it when the server
     * sends an empty user name.
     */
    private String userName;
    private String password;
	/**
	 * Set by the two phone-binding requests and written into the user by the tag 29, 7 and 3
	 * responses.
	 */
	private String phoneNumber;
	Logger logger = Logger.getLogger(UserServiceImpl.class.getName());
	
	/**
	 * Raw map from Integer request id to PaymentListener. An entry is added when a request is sent
	 * and removed once its listener has been called.
	 */
	private HashMap observers = new HashMap();

	/**
	 * Looks up the listener for the id, passes it the tag, code and message through onResult, then
	 * removes the entry. The removal runs even when no listener is found, so each id is reported
	 * at most once.
	 */
	private void handleFailedResult(int requestId, int requestTag, int resultCode,
			String resultMsg) 
	{
		PaymentListener _listener = (PaymentListener) observers.get(requestId);
		logger.log("handleFailedResult--requestId=" + requestId+"--requestType="+requestTag);
		logger.log("handleFailedResult--_listener=" + _listener);
		if (_listener != null) {
		    _listener.onResult(requestTag, resultCode, resultMsg);
		}
		this.removeObserver(requestId);
	}

	/**
	 * Same path as the failure case but through onUpdate. The tag and payload come from the
	 * caller, so they can differ from the network tag and response: tag 3, for example, is
	 * reported as 2 with the user as payload.
	 */
	private void handleSuccessResult(int requestId, int requestTag, Object res) {
		PaymentListener _listener = (PaymentListener) observers.get(requestId);
		logger.log("handleSuccessResult--requestId=" + requestId+"--requestType="+requestTag);
		logger.log("handleSuccessResult--_listener=" + _listener);
		if (_listener != null) {
		    _listener.onUpdate(requestTag, res);
		}
		this.removeObserver(requestId);
	}


	private void removeObserver(int requestId) {
		logger.log("removeObserver-->in---requestId="+requestId);
		observers.remove(Integer.valueOf(requestId));
		logger.log("removeObserver--ok---mObservers="+observers);
	}

	/**
	 * HashMap.put replaces any listener already stored under the same id.
	 */
	private void addObserver(PaymentListener observer, int requestId) {
		logger.log("addObserver-->in---observer="+observer+"--requestId="+requestId);
		observers.put(Integer.valueOf(requestId), observer);
		logger.log("addObserver--ok---mObservers="+observers);
	}

	/**
	 * Marks the stored current user as state 3, which isLoggedIn does not accept, stamps the login
	 * time, clears the password, saves it and drops the cache. When no user is stored, nothing
	 * changes, including the cache.
	 */
	private void clearCurrentUser() {
		UserInfo u = DaoManager.getSettingDao().loadCurrentUser();
		if (u != null) {
			u.setState(3);
			u.setLastLoginTime(new Date(System.currentTimeMillis()));
			u.setPassword(null);
			DaoManager.getSettingDao().saveUser(u);
			currentUser = null;
		}
	}

	/**
	 * Tag 32. The response reaches the listener unchanged, and the returned id can be passed to
	 * cancelRequest(int).
	 */
	@Override
	public int alipayPay(PaymentListener _listener,  int pay_money) {
		logger.log("requestAlipayOrderInfo---pay_money="+pay_money);
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildAlipayOrderParams(pay_money);
		logger.log("requestDownloadBook->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getzfborderid", 32, str, this);
		this.addObserver(_listener, requestId);
        return requestId;
	}

	/**
	 * Tag 11. The page and page size go into the parameters and the response is forwarded
	 * unchanged.
	 */
	@Override
	public int requestConsumeHistory(PaymentListener _listener,  int fileId, int page, int pageSize) {
		currentUser =  DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildConsumeHistoryParams(fileId, page, pageSize);
		logger.log("requestUserConsumeHistory->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getexpenserecords",
				11,  str,  this);
		this.addObserver(_listener, requestId);
        return requestId;
	}

	/**
	 * Stores registerType and mobile before sending, so the tag 39 response can fill in the user's
	 * login type and fall back to this name. The parameters come from buildBookUpdatePushParams.
	 */
	@Override
	public int login(PaymentListener _listener,  String mobile, String pwd, int sex,
			int registerType) {
		currentUser =  DaoManager.getSettingDao().loadCurrentUser();
		loginType = registerType;
		userName=mobile;
		String str = ServiceLocator.getRequestBuilder().buildBookUpdatePushParams(mobile,pwd,sex);
		logger.log("requestBookUpdatePushmsg->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/baiduuserlogin",
				39,  str,  this);
		this.addObserver(_listener, requestId);
        return requestId;
	}



	/**
	 * Reads the DAO only while the cache is empty and returns null when no current user is stored.
	 * A cached user is not reloaded here, so newer DAO contents show up only after a request
	 * method reloads it.
	 */
	@Override
	public UserInfo getUserInfo() {
		if (currentUser == null) {
			currentUser = DaoManager.getSettingDao().loadCurrentUser();
			if (currentUser != null) {
			}
		}
		logger.log("requestCurrentUserInfo--mCurrentUser="+currentUser);
		return currentUser;
	}



	
	/**
	 * Cancels only on the network manager. The listener stays in observers until a response or
	 * error for that id arrives or cancelRequest() clears the map.
	 */
	@Override
    public void cancelRequest(int requestid){
    	logger.log("cancelAllOldRequest-->mObservers="+observers);
		NetRequestManagerHolder.getManager().cancel(requestid);
     }

	/**
	 * Tag 113, and loginType is reset to 1. The id is not returned, so this request can only be
	 * cancelled through cancelRequest().
	 */
	@Override
	public void login(PaymentListener _listener) {
		String str = ServiceLocator.getRequestBuilder().buildDefaultRegisterParams();
		logger.log("requestDefaultRegist--str="+str);
        loginType = 1;		
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/useragentregister",
				113, str, this);
		this.addObserver(_listener, requestId);
	}
	
	/**
	 * Tag 8. On success the listener receives the cached currentUser, not the server response.
	 */
	@Override
	public void sendVerifyCode(PaymentListener _listener, String mPhoneNumber) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildVerifyCodeParams(mPhoneNumber);
		logger.log("requestVerifyCode->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getverifycode",
				8, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Tag 2. The response is read as a LoginResult and creates or updates the stored user with
	 * fixed defaults.
	 */
	@Override
	public void register(PaymentListener _listener,  String name, String pwd) {
		String str = ServiceLocator.getRequestBuilder().buildRegisterParams(name, pwd);
		logger.log(" requestRegistWithUserNameAndPwd name = " + name);
		logger.log(" requestRegistWithUserNameAndPwd str = " + str);
		this.requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/userregister",
				2, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Tag 4. Keeps name and pwd in fields and the type in loginType before sending, for use by the
	 * response handler.
	 */
	@Override
	public void loginExtended(PaymentListener _listener,  String name, String pwd, int registerType,
			String openId, String bduss, String accesstoken, String openCode) {
		loginType = registerType;
		String str = ServiceLocator.getRequestBuilder().buildLoginParams(name, pwd,
				registerType, openId, bduss, accesstoken, openCode);
		logger.log("requestLogin->up-str=" + str);
		userName=name;
		password=pwd;
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/userlogin", 
				4, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Uses the cached user through getUserInfo instead of reloading it. The tag 21 response is
	 * forwarded unchanged.
	 */
	@Override
	public void checkBookUpdates(PaymentListener _listener, List bookArray) {
		currentUser = getUserInfo();
		String str = ServiceLocator.getRequestBuilder().buildAppointBooksUpdateParams(bookArray);
		logger.log("requestAppointBooksUpdate->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest(
				"https://api.reader.example/book/getgivenbookupdate",
				21, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Works on the singleton's user rather than this object's field. flag sets login mode 2, and
	 * an empty ku or session keeps the old value. For example, (true, "120", "") sets mode 2 and
	 * balance "120" and leaves the session key as it was, then saves.
	 */
	@Override
	public void updateBalance(boolean flag,String ku, String session) {
		UserInfo mUserInfo = UserService.getUserServiceInterface().getUserInfo();
		if (!CommonUtils.isEmptyObject(mUserInfo)) {
			if (flag) {
				mUserInfo.setLoginMode(2);
			}
			if (!CommonUtils.isEmptyString(ku)) {
				mUserInfo.setRemainKuBi(ku);
			}
			if (!CommonUtils.isEmptyString(session)) {
				mUserInfo.setSessionKey(session);
			}
			DaoManager.getSettingDao().saveUser(mUserInfo);
		}
	}
	
	/**
	 * Tag 9. The response overwrites balance, name, login mode and session key on the cached user.
	 */
	@Override
	public int refreshUserInfo( PaymentListener _listener) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildNewestUserInfoParams();
		logger.log(" userimpl-->requestUserNewestInfo str=" + str);
        requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getuserinfo", 
        		9, str, this);
		this.addObserver(_listener, requestId);
		return requestId;
	}

	/**
	 * Tag 10. The response is forwarded unchanged.
	 */
	@Override
	public int requestRechargeHistory( PaymentListener _listener, int fileId, int page, int pageSize) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildRechargeHistoryParams(fileId, page, pageSize);
		logger.log("requestUserRechargeHistory->up-str=" + str);
        requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getrechargerecords",
        		10,  str,  this);
		this.addObserver(_listener, requestId);
		return requestId;
	}
	
	/**
	 * Tag 6. On success the listener gets only the verify code string taken from the
	 * PhoneChangeResult.
	 */
	@Override
	public void requestBindCode(PaymentListener _listener, String mPhoneNumber) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildSendVerifyCodeParams(mPhoneNumber);
		logger.log(" requestVerifyCodeForVerifyPhone str = " + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/sendverifycode",
				6,  str,  this);
		this.addObserver(_listener, requestId);
	}
	
	/**
	 * Needs a stored current user: its id goes into the parameters, and with none stored
	 * getUserIdValue is called on null before anything is sent.
	 */
	@Override
	public void modifyPassword(PaymentListener _listener, String oldPassword, String newPassword) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildModifyPasswordParams(
				newPassword, oldPassword, currentUser.getUserIdValue());
		logger.log("requestModifyPwd->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/modifypassword",
				5, str, this);
		this.addObserver(_listener, requestId);
	}
	
	/**
	 * Logged in means a user exists and its state is exactly 2. State 3, set by clearCurrentUser,
	 * counts as logged out.
	 */
	@Override
	public boolean isLoggedIn() {
		UserInfo user = UserService.getUserServiceInterface().getUserInfo();
		
		return user != null && user.getState() == 2;
	}

	@Override
	public void refresh(PaymentListener _listener) {

	}
	
	/**
	 * Builds forgot-password parameters and sends them with tag 27. Neither phoneNumber nor the
	 * user is touched, and the response is forwarded unchanged.
	 */
	@Override
	public void bindPhone(PaymentListener _listener, String mPhoneNumber) {
		String str = ServiceLocator.getRequestBuilder().buildForgotPasswordParams(mPhoneNumber);
		logger.log("requestUserPwdStep1->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest(
				"https://api.reader.example/book/forgotpassword",
				27,  str,  this);
		this.addObserver(_listener, requestId);
	}
	
	/**
	 * Keeps phoneNumber so the tag 29 response can store it. Needs a stored current user for its
	 * id.
	 */
	@Override
	public void bindPhone(PaymentListener _listener, String phoneNumber, 
			String authToken) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		this.phoneNumber = phoneNumber;
		String str = ServiceLocator.getRequestBuilder().buildBindPhoneParams(
				phoneNumber, authToken, currentUser.getUserIdValue());
		logger.log("requestBindPhoneNumber->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/bindphonenumber",
				29, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Requires state 2, login mode 2 and a non-empty session key, as set by updateBalance(true,
	 * ..., "key"). When no user exists, isLoggedIn is false first, so userInfo is never
	 * dereferenced.
	 */
	@Override
	public boolean isVip() {
		UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
		return UserService.getUserServiceInterface().isLoggedIn()
				&& userInfo.getLoginMode() == 2
				&& !CommonUtils.isEmptyString(userInfo.getSessionKey());
	}
	
	/**
	 * Sends device-activation parameters with tag 100. The response is forwarded unchanged.
	 */
	@Override
	public int queryCount( PaymentListener _listener) {
		String str = ServiceLocator.getRequestBuilder().buildDeviceActivationParams();
		logger.log("requestBookUpdatePushmsg->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/deviceactivation",
				100,  str,  this);
		this.addObserver(_listener, requestId);
		return requestId;
	}

	/**
	 * Download callbacks from NetCallback do nothing here; only request responses are handled.
	 */
	@Override
	public void onDownLoadProgressCurSize(long size, long totalsize, int fileId) {

	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int fileId) {

	}

	/**
	 * Branches on the tag the request was sent with and casts responseData to the type that branch
	 * expects, so a response of another type throws ClassCastException. A tag with no branch gets
	 * no callback and its observer stays registered.
	 */
	@Override
	public void onNetResponse(int requestTag, NetResponse responseData, int requestId) {
		logger.log("userimpl--onNetResponse-->success-=" + requestTag+" responseData="+responseData);
		// Register response: loads the account by id or creates a new one, with exit choosing
		// update or insert. It sets fixed defaults: mode 1, state 2, balance "0", session "0",
		// empty phone. The name is set twice, and the account name wins.
		if (requestTag == 2) {
			LoginResult loginResult = (LoginResult)responseData;
			currentUser = DaoManager.getSettingDao().loadUserById(loginResult.getUserId());
			boolean exit = true;
			if (currentUser == null) {
				currentUser = new UserInfo();
				exit = false;
			}	
			this.currentUser.setUserId(loginResult.getUserId());
			this.currentUser.setRegisterType(1);
			this.currentUser.setUserName(loginResult.getUserName());
			this.currentUser.setPassword(loginResult.getPassword());
			this.currentUser.setLoginMode(1);
			this.currentUser.setState(2);
			this.currentUser.setLoginType(1);
			this.currentUser.setRemainKuBi("0");
			this.currentUser.setUserName(loginResult.getAccountName());
			this.currentUser.setPhoneNumber("");
			this.currentUser.setSessionKey("0");
			this.currentUser.setAvatarUrl(loginResult.getAvatarUrl());
			if (exit) {
				DaoManager.getSettingDao().saveUser(currentUser);
			} else {
				DaoManager.getSettingDao().insertUser(currentUser);
			}
			DaoManager.getSettingDao().saveUser(currentUser);
			pendingRequestId = -1;
			this.handleSuccessResult(requestId, 2,
					responseData);
		} else if(requestTag == 3) {
				RegisterResult res =(RegisterResult)responseData;
			    currentUser.setUserName(res.getUserName());
				currentUser.setPassword(res.getPassword());
				currentUser.setState(2);
				currentUser.setRegisterType(res.getRegisterType());
				currentUser.setRegisterType(1);
				currentUser.setLoginMode(1);
				currentUser.setUserName(phoneNumber);
				currentUser.setPhoneNumber(phoneNumber);
				currentUser.setLoginType(loginType);
				DaoManager.getSettingDao().saveUser(currentUser);
				pendingRequestId = -1;
				this.handleSuccessResult(requestId,
						2, currentUser);
		} else if (requestTag == 113 || 4 == requestTag
				|| 39 == requestTag) {
			LoginResult2 res = (LoginResult2) responseData;
			if (res.getStatus() != null && "success".equals(res.getStatus())) {
					// Marks the previously stored current user as state 3 before the new account
					// is loaded by its identifier.
					clearCurrentUser();
					currentUser = DaoManager.getSettingDao().loadUserById(
							res.getUserIdentifier());
					boolean exit = true;
					if (currentUser == null) {
						currentUser = new UserInfo();
						exit = false;
					}					
					this.currentUser.setUserId(res.getUserId());
					// The second setUserId overrides the first, so the stored id is the response's
					// identifier.
					this.currentUser.setUserId(res.getUserIdentifier());

					this.currentUser.setRegisterType(res.getRegisterType());
					this.currentUser.setUserName(res.getNickname());
					this.currentUser.setPassword(res.getPassword());
					this.currentUser.setLoginMode(res.getLoginMode());
					this.currentUser.setState(2);
					this.currentUser.setLoginType(loginType);
					// Overrides the state 2 set above, so isLoggedIn afterwards depends on the
					// server's state value.
					this.currentUser.setState(res.getState());
					// An empty or null server name falls back to the name remembered by the
					// request. For example, a login with "user1" and a response name of "" stores
					// "user1".
					if(res.getUserName()==null||"".equals(res.getUserName())){
						this.currentUser.setUserName(userName);
					}else{
						this.currentUser.setUserName(res.getUserName());
					}
					this.currentUser.setPhoneNumber(res.getPhoneNumber());
					this.currentUser.setSessionKey(res.getSessionKey());
					logger.log("requestLogin-exit"+exit+"--res.getUserId="+res.getUserIdentifier()+"--name="+res.getUserName());
					this.currentUser.setAvatarUrl(res.getAvatarUrl());
					if (exit) {
						DaoManager.getSettingDao().saveUser(currentUser);
					} else {
						DaoManager.getSettingDao().insertUser(currentUser);
					}
			}
           this.handleSuccessResult(requestId, requestTag, res);
		}else if (requestTag == 9) {
			UserInfo res = (UserInfo)responseData;
			logger.log("requestTag = 9 -- res.RemainDays="+res.getRemainDays()+"--RemainKuBi="+res.getRemainKuBi()+"--userid="+res.getUserId());				
			if (currentUser != null) {
				currentUser.setUserId(res.getUserId());
				currentUser.setRemainKuBi(res.getRemainKuBi());
				currentUser.setUserName(res.getNickname());
				currentUser.setLoginMode(res.getRegisterFlag());
				currentUser.setSessionKey(res.getRemainDays());
				currentUser.setUserName(res.getUserName());
				currentUser.setLoginMode(res.getLoginMode());
				DaoManager.getSettingDao().saveUser(currentUser);
			}
			this.handleSuccessResult(requestId, 9, responseData);
	
		} else if (29 == requestTag) {
			SessionTokenResult res = (SessionTokenResult)responseData;
			currentUser.setPassword(res.getSessionToken());
			currentUser.setPhoneBound(1);
			currentUser.setPhoneNumber(phoneNumber);
			DaoManager.getSettingDao().saveUser(currentUser);
			this.handleSuccessResult(requestId,
					29, responseData);
			com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "绑定手机用户数", " " + phoneNumber, 1);
		} else if (5 == requestTag) {
			ChangePasswordResult res = (ChangePasswordResult)responseData;
			currentUser.setPassword(res.getPassword());
			DaoManager.getSettingDao().saveUser(currentUser);
			this.handleSuccessResult(requestId,
					5, responseData);
		} else if (6 == requestTag) {
			this.handleSuccessResult(requestId,
					6, ((PhoneChangeResult)responseData).getVerifyCode());
		} else if (8 == requestTag) {
			this.handleSuccessResult(requestId,
					8, currentUser);
		} else if (7 == requestTag) {
			AuthTokenResult res =(AuthTokenResult)responseData;
			currentUser.setPassword(res.getPassword());
			currentUser.setPhoneNumber(phoneNumber);
			DaoManager.getSettingDao().saveUser(currentUser);
			this.handleSuccessResult(requestId,
					7, responseData);
		} else if (11 == requestTag) {
			this.handleSuccessResult(requestId,
					11, responseData);
		} else if (10 == requestTag) {
			this.handleSuccessResult(requestId,
					10, responseData);
		} else if (21 == requestTag) {
			this.handleSuccessResult(requestId,
					21, responseData);
		} else if (22 == requestTag) {
			this.handleSuccessResult(requestId, 22,null);			
		} else if (23 == requestTag) {
			this.handleSuccessResult(requestId, 23, responseData);
		} else if (26 == requestTag) {
			this.handleSuccessResult(requestId,
					26, currentUser);
		} else if (27 == requestTag) {
			this.handleSuccessResult(requestId,
					27, responseData);
		} else if (33 == requestTag) {
			this.handleSuccessResult(requestId,
					33, responseData);
		} else if (55 == requestTag) {
			this.handleSuccessResult(requestId, 55,
					responseData);
		} else if (101 == requestTag) {
			this.handleSuccessResult(requestId, 101,
					responseData);
		} else if(32 == requestTag){
			this.handleSuccessResult(requestId, 32,
					responseData);
		} else if (115 == requestTag) {
			this.handleSuccessResult(requestId, 115,
					responseData);
		} else if(100 == requestTag){
			this.handleSuccessResult(requestId, 100, responseData);
        } else if (110 == requestTag) {
			Announcement res =  (Announcement) responseData;
			if (res.getStatus() != null
					&& "success".equals(res.getStatus())) {
				ArrayList resultArray = res.getItems();
				if (resultArray != null && resultArray.size() > 0) {
					ArrayList itemArray = DaoManager.getNoteDao()
							.loadRechargeTypes();
					if (itemArray == null
							|| (itemArray != null && itemArray.size() != resultArray
									.size())) {
						DaoManager.getNoteDao().clearRechargeTypes();
						DaoManager.getNoteDao().saveRechargeTypes(resultArray);
					} else {
						DaoManager.getNoteDao().updateRechargeTypes(
								resultArray);
					}
				}
			}
			this.handleSuccessResult(requestId, 110, responseData);
		}else if(114 == requestTag){
			PayOrder res  = (PayOrder)responseData;			
			this.currentUser = DaoManager.getSettingDao().loadUserById(
					res.getUserId());	
			if (currentUser != null) {
				this.currentUser.setUserId(res.getUserId());
				this.currentUser.setUserName(res.getUserName());
				DaoManager.getSettingDao().saveUser(currentUser);
			}
			this.handleSuccessResult(requestId, 114, responseData);
		} else if (48 == requestTag) {
			this.handleSuccessResult(requestId, 48,responseData);
		}
	}

	/**
	 * Every listed tag reports through handleFailedResult with its own tag except 39, which is
	 * reported as 4, and 26, which is skipped. Any unlisted tag falls to the final else and is
	 * reported with its own tag.
	 */
	@Override
	public void onNetResponseErr(int requestTag, int requestId, int errorCode,
			String msg) {
		logger.log("userimpl-->onRequestError--errorCode="+errorCode+"--errorMsg="+msg+"--requestTag="+requestTag);
		if (113 == requestTag) {
			this.handleFailedResult(requestId, 113,
					errorCode, msg);
		} else if (2 == requestTag) {
			this.handleFailedResult(requestId, 2,
					errorCode, msg);
		} else if (4 == requestTag) {
			this.handleFailedResult(requestId, 4,
					errorCode, msg);
		} else if (4 == requestTag || 39 == requestTag) {
			this.handleFailedResult(requestId, 4,
					errorCode, msg);
		} else if (5 == requestTag) {
			this.handleFailedResult(requestId, 5,
					errorCode, msg);
		} else if (6 == requestTag) {
			this.handleFailedResult(requestId, 6,
					errorCode, msg);
		} else if (8 == requestTag) {
			this.handleFailedResult(requestId, 8,
					errorCode, msg);
		} else if (48 == requestTag) {
			this.handleFailedResult(requestId, 48,
					errorCode, msg);
		} else if (55 == requestTag) {
			this.handleFailedResult(requestId, 55,
					errorCode, msg);
		} else if (7 == requestTag) {
			this.handleFailedResult(requestId,
					7, errorCode, msg);
		} else if (29 == requestTag) {
			this.handleFailedResult(requestId,
					29, errorCode, msg);
		} else if (9 == requestTag) {
			this.handleFailedResult(requestId, 9,
					errorCode, msg);
		} else if (10 == requestTag) {
			this.handleFailedResult(requestId,
					10, errorCode, msg);
		} else if (11 == requestTag) {
			this.handleFailedResult(requestId,
					11, errorCode, msg);
		} else if (14 == requestTag) {
			this.handleFailedResult(requestId,
					14, errorCode, msg);
		} else if (21 == requestTag) {
			this.handleFailedResult(requestId,
					21, errorCode, msg);
		} else if (22 == requestTag) {
			this.handleFailedResult(requestId, 22,
					errorCode, msg);
		} else if (23 == requestTag) {
			this.handleFailedResult(requestId, 23,
					errorCode, msg);
		} else if (26 == requestTag) {
			// tag 26 gets no failure callback and its observer stays registered
		} else if (27 == requestTag) {
			this.handleFailedResult(requestId,
					27, errorCode, msg);
		} else if (32 == requestTag) {
			this.handleFailedResult(requestId, 32,
					errorCode, msg);
		} else if (101 == requestTag) {
			this.handleFailedResult(requestId, 101,
					errorCode, msg);
		} else if(110 == requestTag){
			this.handleFailedResult(requestId, 110,
					errorCode, msg);
		} else if(115 == requestTag){
			this.handleFailedResult(requestId, 115,
					errorCode, msg);
		} else if(-1 == requestTag && observers.containsKey(this.pendingObserverId)){
    		this.pendingObserverId=-99;
    		observers.remove(pendingObserverId);
		} else {
			this.handleFailedResult(requestId, requestTag, errorCode, msg);
		}
	}

	/**
	 * Cancels every registered id and then empties the map, so later responses find no listener
	 * and are dropped. The cast to Set<Integer> holds because addObserver stores only Integer
	 * keys.
	 */
	@Override
	public void cancelRequest() {
		logger.log("cancelAllOldRequest-->mObservers="+observers);
		if(observers !=null&& observers.size() !=0){
			Set keys=observers.keySet();
			if(keys!=null&&keys.size()!=0){
				for (int requestId : (Set<Integer>)keys) {
					NetRequestManagerHolder.getManager().cancel(requestId);
				}
				observers.clear();				
			}
		}
	}
	
	/**
	 * Tag 23. Uses the cached user rather than reloading it.
	 */
	@Override
	public void requestSoftUpdate(PaymentListener _listener, String versionName) {
		currentUser = getUserInfo();
		String str = ServiceLocator.getRequestBuilder().buildSoftUpdateParams(versionName);
		logger.log("requestSoftUpdate->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/softwareupdate",
				23, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Keeps phoneNumber for the tag 7 response. Needs a stored current user for its id.
	 */
	@Override
	public void changePhone(PaymentListener _listener, String phoneNumber, String authToken) {
		this.phoneNumber = phoneNumber;
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildModifyPhoneParams(
				phoneNumber, authToken, currentUser.getUserIdValue());
		logger.log("requestModifyPhoneNumberStep2->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest(
				"https://api.reader.example/book/modifybindphone",
				7, str, this);
		this.addObserver(_listener, requestId);
    }
	
	/**
	 * Tag 110. Besides reaching the listener, a successful response refreshes the recharge types
	 * stored through the note DAO.
	 */
	@Override
	public int requestRechargeInfo( PaymentListener _listener) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildRechargeTypeParams();
		logger.log("requestUserRechargeInfo->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest(
				"https://api.reader.example/book/getrechargetype", 
				110, str, this);
		this.addObserver(_listener, requestId);
		return requestId;
	}
	
	/**
	 * Tag 48. The key goes into the purchase-order parameters and the response is forwarded
	 * unchanged.
	 */
	@Override
	public int requestOrder( PaymentListener _listener, String key) {
		logger.log("requestPurchaseOrderInfo---amount="+key);
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildPurchaseOrderParams(key);
		logger.log("requestDownloadBook->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/getwojiaorderid",
				48, str, this);
		this.addObserver(_listener, requestId);
		return requestId;
	}
	
	/**
	 * Tag 22. On success the listener receives null, not the response.
	 */
	@Override
	public void submitFeedback(PaymentListener _listener, String advice, String contact) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildFeedbackParams(advice, contact);
		logger.log("requestFeedBack->up-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/feedback",
				22,  str,  this);
		this.addObserver(_listener, requestId);
    }

	/**
	 * Tag 115. The response is forwarded unchanged.
	 */
	@Override
	public int requestBindSms(PaymentListener _listener) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildOneKeyBindParams();
		logger.log("requestDownloadBook->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/onekeybindphone",
				115,  str,  this);
		this.addObserver(_listener, requestId);
		return requestId;		
	}
	
	/**
	 * Sends modify-user-info parameters with nickName and avatar under tag 114. The response
	 * reloads that account and updates its stored id and name.
	 */
	@Override
	public int queryFlagByKey(PaymentListener _listener, String nickName, String avatar) {
		currentUser = DaoManager.getSettingDao().loadCurrentUser();
		String str = ServiceLocator.getRequestBuilder().buildModifyUserInfoParams(nickName,avatar);
		logger.log("requestDownloadBook->-str=" + str);
		requestId = NetRequestManagerHolder.getManager().sendRequest("https://api.reader.example/book/modifyuserinfo",
				114,  str, this);
		this.addObserver(_listener, requestId);
		return requestId;
	}
}
