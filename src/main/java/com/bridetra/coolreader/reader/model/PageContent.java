/*
 * Holds one laid-out page for PageLoader to fill: its TextLine list, summed height, offset, an
 * end-of-text flag and a volatile load state that becomes STATE_READY after a load; reset returns
 * it to STATE_NONE with no lines.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.reader.ui.ViewConfig;
import com.bridetra.coolreader.reader.util.Logger;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 页内容 先创建PageContent,然后调用PageLoader#loadNextPage() 或者PageLoader#loadPrevPage()
 */
public class PageContent {
	//页面加载状态
	public static int STATE_NONE = 0;
	public static int STATE_READY = 1;   //已经加载
	
	public volatile int state;          //页面加载状态，默认为STATE_NONE
	public int pageHeight;             //当前页显示的高度
	public ArrayList lines = new ArrayList();   //保存当前页的行
	private Logger log = Logger.getLogger(PageContent.class.getName());
	public int pageOffset;
	
	public boolean reachedEnd = false;
	public String getText(){
		StringBuffer sb = new StringBuffer();
		
		TextLine lineStr = null;
		for(Iterator iter = this.lines.iterator(); iter.hasNext();){
			lineStr = (TextLine) iter.next();
			if(lineStr.isEmpty()) continue;
			sb.append(lineStr.chars, 0, lineStr.length);
			// Appending stops once the trimmed text exceeds ViewConfig.defaultFontSize characters,
			// so only a short prefix is returned; with 16, it stops after the first line that
			// pushes the length past 16.
			if(sb.toString().trim().length() > ViewConfig.defaultFontSize){
				break;
			}
		}
		return sb.toString().trim();
	}
	
	public void reset() {
		state = STATE_NONE;
		lines.clear();
	}
}
