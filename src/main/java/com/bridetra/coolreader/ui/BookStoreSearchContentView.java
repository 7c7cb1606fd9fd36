/*
 * Lays out up to ten search tags as a wrapping flow inside a RelativeLayout by setting each tag's
 * margins. A pool of ten SearchTagItem slots is made at construction. enabled == true marks a free
 * slot whose view is hidden (GONE). addTag claims the first free slot, sets its text and lays out
 * only that tag, using cursorX and cursorY carried over from the previous tag. reset forgets the
 * previous tag and frees all slots, so the next tag starts again at the top-left. The row width
 * comes from setCachedWidth or, failing that, from getWidth.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DensityUtil;

import java.util.ArrayList;
import java.util.Random;

public class BookStoreSearchContentView extends RelativeLayout {
	
	/**
	 * Exactly ten SearchTagItem slots, where the list index is the slot number used for color
	 * choice and layout.
	 */
	private ArrayList tagItems;
	/** 上一个标签的View引用 */
	private BookStoreSearchTagView lastTag = null;
	private Random random = null;
	private final Drawable tagBackground;
	private final int horizontalPadding;
	private final int verticalPadding;
	private final int tagSpacing;
	private final int tagHeight;
	final int tagTextColor;
	/** 坐标记录，下一个新增的View的起始坐标 */
	private int cursorX;
	private int cursorY;
	
	/**
	 * Fill colors used in turn by slot index.
	 */
	private int[] tagColors = {
			R.color.navy_blue_fill, 
			R.color.dark_green_fill, 
			R.color.purple_fill,
			R.color.red_fill 
	};
	
	public BookStoreSearchContentView(Context context ) {
		super(context);
		tagBackground = context.getResources().getDrawable(R.color.search_default_tag_background);
		horizontalPadding = DensityUtil.dip2px(context, 12.0F);
		verticalPadding = DensityUtil.dip2px(context, 8.0F);
		// The gap between tags equals the vertical padding, 8dp.
		tagSpacing = verticalPadding;
		tagHeight = DensityUtil.dip2px(context, 28.0F);
		tagTextColor = context.getResources().getColor(R.color.search_tag_text_color);
		initItems(context);
	}

	public BookStoreSearchContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tagBackground = context.getResources().getDrawable(R.color.search_default_tag_background);
		horizontalPadding = DensityUtil.dip2px(context, 12.0F);
		verticalPadding = DensityUtil.dip2px(context, 8.0F);
		tagSpacing = verticalPadding;
		tagHeight = DensityUtil.dip2px(context, 28.0F);
		tagTextColor = context.getResources().getColor(R.color.search_tag_text_color);
		initItems(context);
	}

	private void initItems(Context context) {
		tagItems = new ArrayList();
		// The pool size of 10 is what addTag's freeIndex > 9 check relies on.
		for (int index = 0; index < 10; index++) {
			SearchTagItem item = new SearchTagItem(this, context);
			item.selectedIndex = index;
			item.enabled = true;
			tagItems.add(item);
		}
	}

	/**
	 * 重新设置标签View的数值并布局
	 * 
	 * @param single
	 *            是否只布局单个标签
	 * @param singleIndex
	 *            只布局单个标签时，该标签的下标
	 */
	private void layoutTags(boolean single, int singleIndex) {
		if (true == single) {
			layoutTag(singleIndex);
		} else {
			// 如果需要重新布局
			for (int index = 0; index < tagItems.size(); index++) {
				layoutTag(index);
			}
		}
	}
	
	/** 缓存Width值，防止getWidth()为0 */
	public int cachedWidth;
	/**
	 * Lets a caller supply the row width before the view has been measured. Passing 0 makes
	 * getCachedWidth fall back to getWidth.
	 */
	public void setCachedWidth(int width) {
		cachedWidth = width;
	}

	private int getCachedWidth() {
		// Zero means "not set". getWidth also returns 0 before layout, so the value stays 0 and is
		// read again next time. With a width of 0, every tag after the first wraps onto a new row.
		if (cachedWidth == 0) {
			cachedWidth = getWidth();
		}
		return cachedWidth;
	}

	private void layoutTag(int index) {
		SearchTagItem item = (SearchTagItem) tagItems.get(index);
		BookStoreSearchTagView tagView = item.tagView;
		// 按下标循环选取标签颜色
		int tagColorIndex = index % tagColors.length;
		if (tagColorIndex >= 0) {
			Drawable tagColor = getContext().getResources().getDrawable(tagColors[tagColorIndex]);
			
			// A claimed slot (enabled false) is shown, and a free slot is hidden.
			tagView.setVisibility(item.enabled ? View.GONE : View.VISIBLE);
			tagView.setText(item.tagText);
			tagView.setTag(item.tagText);
			// 设置标签的横向间隔
			tagView.setPadding(horizontalPadding,
					tagView.getPaddingTop(), horizontalPadding,
					tagView.getPaddingBottom());
			RelativeLayout.LayoutParams lytParam = (LayoutParams) tagView.getLayoutParams();

			// 获取当前Tag相应的控件的宽度
			int tagWidth = (int) tagView.getPaint().measureText(tagView.getText().toString())
			        + horizontalPadding * 2;

			// The first tag after construction or reset starts at the origin.
			if (lastTag == null) {
				cursorX = 0;
				cursorY = 0;
			} else if (cursorX + tagSpacing * 2 + tagWidth > getCachedWidth()) {
				// 若当前标签的宽度超出时，换行
				cursorX = 0;
				// Example at 2x density: spacing is 16 px and height is 56 px. With cursorX 200, a
				// 90 px tag and a 300 px width, 200 + 32 + 90 = 322 > 300, so the tag wraps to x 0
				// and cursorY grows by 16*2 + 56 = 88.
				cursorY += verticalPadding * 2 + tagHeight;
			}

			lastTag = tagView;
			// 累加规则
			lytParam.topMargin = cursorY + verticalPadding;
			lytParam.bottomMargin = verticalPadding;
			lytParam.leftMargin = cursorX + tagSpacing;
			lytParam.rightMargin = 0;
			lytParam.height = tagHeight;
			tagView.setLayoutParams(lytParam);
			// The slot color is the normal background, and the default tag background shows when
			// pressed or focused.
			tagView.setBackgroundDrawable(tagView.createSelector(tagColor, tagBackground));
			// The cursor advances past this tag and one gap, so the next tag starts on the same
			// row unless it wraps.
			cursorX += tagWidth + tagSpacing;
		}
	}
	
	private void clearTags() {
		for (int index = 0; index < tagItems.size(); index++) {
			// 遍历tagItems数组，还原所有标签
			SearchTagItem item = (SearchTagItem) tagItems.get(index);
			item.enabled = true;
			// Each slot is marked free and its text cleared. Its view is hidden only if it has
			// already been created.
			item.tagText = "";
			if (item.tagView != null) {
				item.tagView.setVisibility(item.enabled ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns the first free slot index, or tagItems.size() (10) when every slot is taken.
	 */
	private int findFreeIndex() {
		int i;
		for (i = 0; i < tagItems.size(); i++) {
			// 查找第一个空闲的标签项
			SearchTagItem item = (SearchTagItem) tagItems.get(i);
			if (item.enabled == true) {
				break;
			}
		}
		return i;
	}

	/** 添加标签 */
	public int addTag(CharSequence tag) {
		int retval = -1;
		int freeIndex = findFreeIndex();
		// An index above 9 means all ten slots are in use, so the tag is dropped and -1 returned.
		// Success returns 0, not the slot index.
		if (freeIndex > 9) {
			retval = -1;
		} else {
			SearchTagItem item = (SearchTagItem) tagItems.get(freeIndex);
			item.enabled = false;
			item.tagText = tag.toString();
			// Only the new tag is laid out. Earlier tags keep their margins, which is why the
			// cursor must carry over between calls.
			layoutTags(true, freeIndex);
			retval = 0;
		}
		return retval;
	}
	
	public void reset() {
		// Clearing lastTag makes the next layoutTag reset cursorX and cursorY to 0.
		lastTag = null;
		clearTags();
	}
	
	ItemTagCallback listener;
	
	public void setListener(ItemTagCallback listener) {
		this.listener = listener;
	}
}
