/*
 * Sends the reader's book-related network requests (book info, a chapter, free content, a user's
 * chapter list and opening a monthly subscription) and hands each result back to a ChargeListener.
 * Each request method stores the listener in the shared callback field with the context it needs
 * later. It then sends a body built by the request builder and records the returned request id.
 * onNetResponse and onNetResponseErr switch on the request type, whose cases match the codes each
 * method passes to sendRequest, and call the current callback with one extra value per type.
 */
package com.bridetra.coolreader.dialog;

import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.parser.ServiceLocator;

import java.util.HashMap;

public class BookChapterApi implements NetCallback, TaskExecutor {

	/**
	 * Shared by all request kinds and replaced by each new request, so responses are delivered to
	 * the listener of the latest request.
	 */
	private ChargeListener callback;
	
	/**
	 * Id returned by the request manager for the most recent request.
	 */
	private int requestId;
	
	/**
	 * Chapter request type; it starts at 3, is overwritten by requestChapter and is echoed back as
	 * the extra value for type 17.
	 */
	private int type = 3;
	
	private String bookId;
	
	private String chapterId;
	
	private int listSize;
	
	private Book2 freeContent;
	
	/**
	 * Maps each request id, boxed as an Integer, to the listener passed with that request.
	 */
	private HashMap pendingCallbacks = new HashMap(5);
	
	/**
     * 获取章节请求
     * @param type 类型
     * @param book_id 书的id
     * @param ch_id 章节id
     * @param chapterListener 回调
     */
	@Override
	public void requestChapter(int type, String book_id, String ch_id, ChargeListener chapterListener)
	{
		// If any argument is null, the request is silently not sent and no stored state changes.
		if (null != book_id && null != ch_id && null != chapterListener)
		{
			this.type = type;
			bookId = book_id;
			chapterId = ch_id;
			callback = chapterListener;
			String body = ServiceLocator.getRequestBuilder().buildChaptersBody(type, book_id, ch_id);
			requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getchapters", 17, body, this );
			pendingCallbacks.put(requestId, chapterListener);
		}
	}
	
	/**
	 * 开通包月请求
	 * @param chapterListener 回调
	 */
	@Override
	public void execute(ChargeListener chapterListener){
		if (null != chapterListener){
			callback = chapterListener;
			String body = ServiceLocator.getRequestBuilder().buildOpenMonthlyBody();
			requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/openmonthly", 14, body, this );
			pendingCallbacks.put(requestId, chapterListener);

		}
	}
	
	
	/**
	 * 获取用户章节列表
	 * @param bookid 书的id
	 * @param chapterid 章节id
	 * @param type 类型
	 * @param userId 用户id
	 * @param listSize 成功时回传给回调
	 * @param chapterListener 回调
	 */
	@Override
	public void requestUserChapterList(String bookid, int chapterid, int type, String userId, int listSize, ChargeListener chapterListener)
	{
		// Only bookid and the listener are checked; userId may be null.
		if ((null != bookid)&&(null != chapterListener))
		{
			callback = chapterListener;
			// Kept so it can be passed back unchanged when the type 19 response arrives.
			this.listSize = listSize;
			String body = ServiceLocator.getRequestBuilder().buildUserChapterListBody(bookid, chapterid, type, userId);
			requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getuserchapterlist", 19, body, this);
			pendingCallbacks.put(requestId, chapterListener);
		}
	}
	/**
	 * 免费章节请求
	 * @param bookId 书的id
	 * @param chapterListener 回调
	 */
	@Override
	public void requestFreeContent(String bookId, ChargeListener chapterListener)
	{
		if (null != chapterListener && null != bookId)
		{
			callback = chapterListener;
			this.bookId = bookId;
			String body = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
			requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getfreecontent", 18, body, this );
			pendingCallbacks.put(requestId, chapterListener);
		}
	}
	
	@Override
	public void requestBookInfo(String bookId, ChargeListener chapterListener)
	{
		if (null != chapterListener && null != bookId)
		{
			callback = chapterListener;
			this.bookId = bookId;
			String body = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
			requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getbookinfo", 16, body, this );
			pendingCallbacks.put(requestId, chapterListener);
		}
	}

	@Override
	public void onDownLoadProgressCurSize(long cursize, long totalsize, int requestTag) {
		
	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int arg2) {
		
	}

	@Override
	public void onNetResponse(int requestType, NetResponse response,
			int requestTag) {
		// Example: after requestUserChapterList with listSize 20, a type 19 response reaches
		// callback.onResponse with 20 as its last argument.
		switch(requestType){
		case 16:
			if (null != callback)
			{
				callback.onResponse(requestType, response, bookId);
			}				
			break;
		case 14:
			if (null != callback)
			{
				callback.onResponse(requestType, response, null);
			}
			break;
		case 17:
			if (null != callback)
			{
				callback.onResponse(requestType, response, type);
			}
			break;
		case 18:
			if (null != callback)
			{
				callback.onResponse(requestType, response, freeContent);
			}	
			break;
		case 19:
			if (null != callback)
			{
				callback.onResponse(requestType, response, listSize);
			}
			break;	
		default:
			break;
		}
	}

	@Override
	public void onNetResponseErr(int requestType, int errCode, int httpStatus, String errMsg) {
		switch(requestType){
		case 16:
			if (null != callback){
				callback.onError(requestType, httpStatus, errMsg, bookId);
			}				
			break;
		case 14:
			if (null != callback){
				callback.onError(requestType, httpStatus, errMsg, null);
			}
			break;
		case 17:
			if (null != callback){
				callback.onError(requestType, httpStatus, errMsg, type);
			}
			break;
		case 18:
			if (null != callback){
				callback.onError(requestType, httpStatus, errMsg, freeContent);
			}	
			break;
		case 19:
			// Unlike the success path, a failed type 19 request passes null instead of the list
			// size.
			if (null != callback){
				callback.onError(requestType, httpStatus, errMsg, null);
			}
			break;	
		default:
			break;
		}
	}
	
}
