package com.bridetra.coolreader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * BookShelfAdapter，书架Adapter
 * 
 */
public class BookShelfAdapter extends BaseAdapter {
    /**
     * These statics are shared by all adapters, and every constructor call and getCount overwrites
     * them.
     */
    public static int rowsPerPage = 3;
    public static int totalRows = 0;
    public static int itemWidth = 0;
    public static int gridHeight = 0;
    public static int screenWidth = 0;
    // 点击防抖
    public static boolean clickable = true;
    boolean bulkDelete = false;
    ItemActionCallback listener = null;
    private String currentBookId = "";
    private String filter = null;
    private int localBookCount = 0;
    private int bookCount = 0;
    private int columns = 1;
    private View anchorView = null;
    Logger logger = Logger.getLogger(BookShelfAdapter.class.getName());
    private View.OnClickListener itemClickListener = new BookItemClickListener(this);
    private View.OnLongClickListener itemLongClickListener = new BookItemLongClickListener(this);
    /**
     * loadBooks replaces this list instead of filling it, so synchronized(books) locks whichever
     * list is current at that moment.
     */
    volatile ArrayList books;
    LayoutInflater inflater;
    Context context;
    private DisplayMetrics metrics;
    //保存书籍封面路径
    private volatile HashMap iconPaths;

    /**
     * 书架Adapter构造函数
     *
     * @param context
     * @param metrics
     * @param anchorView
     */
    public BookShelfAdapter(Context context, DisplayMetrics metrics, View anchorView) {
        this.context = context;
        this.books = new ArrayList();
        this.metrics = metrics;
        inflater = LayoutInflater.from(this.context);
        this.anchorView = anchorView;

        // The 40 dp padding is taken off the visible height twice, or 2.6 times when the visible
        // frame starts at top 0.
        int paddingDP = 40;
        int paddingPixel = DensityUtil.dip2px(this.context, paddingDP);

        //获得系统可见区域
        Rect r = new Rect();
        this.anchorView.getWindowVisibleDisplayFrame(r);

        //gridItem高度，这里定死高度（dp）
        itemWidth = DensityUtil.dip2px(this.context, 136);
        //一屏能放几行
        if (r.top > 0) {
            // For example, at density 2 the padding is 80 px, so a frame from 50 to 1280 gives
            // 1230 - 160 = 1070.
            gridHeight = r.bottom - r.top - paddingPixel * 2;
        } else {
            gridHeight = (int) (r.bottom - r.top - paddingPixel * 2.6);
        }

        screenWidth = r.right - r.left;
        //一行显示几本书
        computeLayout();

        //初始化数据
        loadBooks();
    }

    private void computeLayout() {
        int minWidthDP = 100;
        int minWidthPX = DensityUtil.dip2px(this.context, minWidthDP);
        // The 136 dp item width also serves as the row height. With gridHeight 1070 and itemWidth
        // 272, this gives 3 rows.
        rowsPerPage = gridHeight / itemWidth;

        // Columns is the screen width divided by 100 dp, capped at 4. For example, 720 px at
        // density 2 gives 720 / 200 = 3. It must stay at least 1, because computeRowCount divides
        // by it.
        columns = screenWidth / minWidthPX;

        if (columns > 4) {
            columns = 4;
        }
    }

    /**
     * 初始化行列数，虚拟行数
     */
    private int computeRowCount() {
        // Rows is the ceiling of (books, plus one add slot) divided by columns. For example, 7
        // books + 1 = 8 cells over 3 columns gives 3 rows. The add slot is left out only when bulk
        // deleting with 30 or more non-local books.
        int computeRows = 0;

        // 同步，防止和其他操作的数据同步问题！
        synchronized (books) {
            int count = books.size(); // 书架上的真实书籍数量
            if (!bulkDelete || this.bookCount < 30)
                count += 1; // 批量删除时没有“加书”按钮

            computeRows = count / columns;

            if (count % columns != 0) {
                computeRows += 1;
            }
        }

        // The static totalRows is rewritten as a side effect of every getCount call.
        totalRows = computeRows;

        return computeRows;
    }

    /**
     * 刷新所有信息
     */
    public void refresh() {
        loadBooks();
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    /**
     * 过滤
     *
     * @param filter
     */
    public void update(String filter) {
        this.filter = filter;
        reloadAndNotify();
    }

    /**
     * 批量删除相关变量
     *
     * @param bulkDelete
     */
    public void setBulkDelete(boolean bulkDelete) {
        this.bulkDelete = bulkDelete;
    }

    /**
     * 加载本地文本
     */
    public void loadBooks() {
    	// bookCount counts non-local books and localBookCount counts type 2 books. Both start
    	// again from zero on every load.
    	books = DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion) ;
    	bookCount = 0;
    	this.localBookCount = 0;
    	
    	if(iconPaths == null) {
    		iconPaths = new HashMap();
    	}

    	// The map is cleared on each load so that removed books drop their cover paths.
    	iconPaths.clear();
    	
        for (Book2 book : (ArrayList<Book2>) books) {

            // Local books (online 2) get no cover lookup.
            if (book.getOnline() == 2) {
                this.localBookCount++;
                continue;
            }

            bookCount++;
            String bookId = book.getBookId() ;
            if(null != bookId) {
            	String path  = book.getIconPath() ;
            	boolean availiable = false;
            	if(!ReaderUtils.isEmptyString(path)) {
            		File icon = new File(path);
            		logger.debug(">>>>>>>> bookname: "+book.getBookName()+" | book id: "+bookId+" | icon path" + path);
            		if(icon != null && icon.exists()) {
            			availiable = true;
                        iconPaths.put(bookId, path);
            		}else {
            			logger.debug(">>>>>>>> file <" + path + "> doesn't exist. so use cache file.....");
            		}
            	}
            	
            	//封面文件丢失或者机器重启的情况
            	if(!availiable) {
            		// This is the fallback cover location <cacheDir>/coolreader/icon/<bookId>.jpg.
            		// It is used only if that file exists.
            		String fileName = context.getCacheDir().getAbsolutePath() + "/coolreader/icon/" + bookId + ".jpg";
					logger.debug(">>>>>>>> cache file: " + fileName);
            		File fileNameIcon = new File(fileName);
            		if(fileNameIcon != null && fileNameIcon.exists()){
            			iconPaths.put(bookId, fileName);
            		}
            	}
            }

        }
    }

    //获取书籍数量
    public int getBookCount() {
        // This counts every book, including local ones, unlike bookCount.
        return books.size();
    }

    /**
     * 获取当前BookId
     *
     * @return
     */
    public String getCurrentBookId() {
        return currentBookId;
    }

    /**
     * 刷新adapter
     */
    public void reloadAndNotify() {
        // This only reloads the data. Use reloadAndNotify when the view must redraw.
        refresh();
        if (listener != null)
            listener.onBookCountChanged(books.size());
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The count is in rows, not books. It is never less than one screen of rows, so a short
        // shelf is padded with empty rows.
        int count = computeRowCount();

        // 至少显示一屏的行数
        if (count < rowsPerPage)
            count = rowsPerPage;

        return count;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, View,
     * ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LinearLayout gridRow;
        ShelfRowHolder holder = null;

        // Each new row gets one item holder per column. A holder that did not inflate is not
        // added, and its cell keeps no tag.
        if (row == null) {
            row = inflater.inflate(R.layout.bk_shelf_row, parent, false);
            holder = new ShelfRowHolder(this, row, columns);
            row.setTag(holder);

            for (int i = 0; i < columns; i++) {
                BookItemViewHolder vh = new BookItemViewHolder(this, context);
                if (true == vh.inflated) {
                    gridRow = holder.getRow(i);
                    gridRow.addView(vh.getView());
                    gridRow.setTag(vh);
                }
            }

        } else {
            holder = (ShelfRowHolder) row.getTag();
        }

        // 记录头部视图的显示
        if (holder.headerRow != null) {
            // The header view is hidden on the first row only.
            holder.headerRow.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        }

        int count = this.getBookCount(); // 书架上的真实书籍数量
        int i = 0;
        for (i = 0; i < columns; i++) {
            BookItemViewHolder vh = null;
            Book2 bookInfo = null;
            // Cells map row by row. With 3 columns, row 2 and column 1 give book index 7.
            int index = columns * position + i;
            boolean isAddNode = false;
            String localBitmapPath = null;

            gridRow = holder.getRow(i);
            vh = (BookItemViewHolder) gridRow.getTag();
            
            logger.debug("BookStandAdapter >> current index: "+index+" | total: "+count+" | "); 
            
            // 如果当前图书的索引已经达到当前书籍总数，则显示“加书”按钮
            if (index == count) {
                if (count - this.localBookCount < 30
                        && !bulkDelete) {
                    isAddNode = true;
                }
            }

            // 显示不显示 视图
            if (index < count || isAddNode) {
                if (true == vh.inflated) {
                    vh.getView().setVisibility(View.VISIBLE);
                }
            }
            
            logger.debug("fuck >> current "+index+" / "+count+" | bulk delete: "+bulkDelete);

            if (isAddNode) {
                bookInfo = new Book2();

                // 显示占位图
                vh.showPlaceholder(true);

                // 设定标志说明
                vh.tag = "add new book";
                // Position -1 marks the add slot, so the click listener skips the books lookup.
                vh.position = -1;
                bookInfo.setTag("add new book");

                gridRow.setTag(vh);

                // 附加标识
                vh.selectedMark.setTag(vh);
                vh.selectedMark.setLongClickable(false);
                // The add slot has no long-press menu.
                vh.selectedMark.setOnLongClickListener(null);
                vh.selectedMark.setOnClickListener(itemClickListener);
            } else if (index < count) {

                bookInfo = (Book2) books.get(index);


                // Local books show no cover, lock or unread count.
                if (bookInfo.getOnline() == 2) {
                    vh.lockIcon.setVisibility(View.INVISIBLE);
                    vh.progressText.setVisibility(View.GONE);
                    vh.showLoading(false);
                } else {
                    // The checked path in iconPaths wins over the path stored on the book.
                    if(iconPaths != null){
                        localBitmapPath = (String) iconPaths.get(bookInfo.getBookId());
                    }
                    if(localBitmapPath == null){
                        localBitmapPath = bookInfo.getIconPath();
                    }
                    if (localBitmapPath != null) {
                    	Drawable drawable = BitmapDrawable.createFromPath(localBitmapPath);
                    	SoftReference<Drawable> softRef = new SoftReference<Drawable>(drawable);
                    	Drawable object = softRef.get();
                    	logger.info("getView---drawable=" + object+" | path: "+localBitmapPath);
                		// If the first decode returns null, the cover is decoded once more.
                		if (object == null) {
                			object = BitmapDrawable.createFromPath(localBitmapPath);
                			softRef = new SoftReference<Drawable>(object);
                			object = softRef.get();
                		}
                		
                		vh.showLoading(object != null);
                    	
                    	if (object != null) {
                    		vh.coverImage.setImageDrawable(object);
                    	}
                    } else {
                    	logger.info("getView---drawable path = null");
                    	vh.showLoading(false);
                    }
                    int unreadCount = bookInfo.getUnreadCount();
                    if (unreadCount > 0) {
                        String readTip = String.valueOf(unreadCount);

                        // Counts above 99 are shown as "99+".
                        if (unreadCount > 99) {
                            readTip = "99+";
                        }

                        vh.progressText.setVisibility(View.VISIBLE);
                        vh.progressText.setText(readTip);
                    } else {
                        vh.progressText.setVisibility(View.INVISIBLE);
                    }
                    if (bookInfo.getLockState() == 0) {
                        vh.lockIcon.setVisibility(View.INVISIBLE);
                    } else {
                        vh.lockIcon.setVisibility(View.VISIBLE);
                    }
                }


                String bookName = bookInfo.getBookName();

                vh.tag = bookInfo.getBookId();
                // Title and author are written only while the author view is visible.
                if (vh.authorText.getVisibility() == View.VISIBLE) {
                    vh.titleText.setText(bookName);
                    vh.authorText.setText(bookInfo.getAuthor());
                }

                // This flags the book whose id matches currentBookId, which notifyDataSetChanged
                // sets.
                if (vh.tag.equals(this.currentBookId))
                    vh.newFlagImage.setVisibility(View.VISIBLE);
                else
                    vh.newFlagImage.setVisibility(View.GONE);

                if (true == bulkDelete) {
                    vh.highlightView.setVisibility(View.VISIBLE);

                    if (listener != null) {
                        // In bulk delete, the check mark is whatever listener.removeBook returns
                        // for this id.
                        boolean checked = listener.removeBook(vh.tag);
                        vh.setChecked(checked);
                    }
                } else {
                    vh.highlightView.setVisibility(View.INVISIBLE);
                    vh.setChecked(false);
                }

                // The click listeners read books.get(position) from this value.
                vh.position = index;
                gridRow.setTag(vh);

                // 附加视图标志
                vh.selectedMark.setTag(vh);
                vh.selectedMark.setLongClickable(true);
                vh.selectedMark.setOnLongClickListener(itemLongClickListener);
                vh.selectedMark.setOnClickListener(itemClickListener);
            } else {
                // i stays at the first cell past the books and the add slot, and the loop below
                // handles the rest of the row.
                break;
            }
        }
        // 隐藏其他视图
        for (; i < columns; i++) {
        	// This covers the columns left after the break above.
        	logger.debug("BookStandAdpater >> books intialization done. now to hide other views") ;
        	if(holder == null){
        		logger.debug("BookStandAdapter >> index: "+i+" >> ViewTag is null") ;
        		continue ;
        	}
            gridRow = holder.getRow(i);
            BookItemViewHolder vh = (BookItemViewHolder) gridRow.getTag();

            if(vh == null){
            	logger.debug("BookStandAdapter >> index: "+i+" >> ViewHolder is null") ;
            	continue ;
            }
            logger.debug("BookStandAdapter >> vh useful: "+vh.inflated+" | infoView: "+vh.itemView) ;
            vh.setVisible(true);
        }

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        ReaderApplication instance = ReaderApplication.getInstance();
        // 获取当前书籍ID，为空时设置为null
        Book2 lastBook = (Book2) instance.getSettings();

        // currentBookId comes from the last book in settings. Without one, it is null when the
        // filter is empty, and otherwise it is the filter text itself.
        if (lastBook != null) {
        	currentBookId = lastBook.getBookId();
        } else if (filter == null || filter.equals("")) {
        	currentBookId = null ;
        } else {
            currentBookId = filter;
        }
        
        logger.debug("fuck >> sd state: "+Environment.getExternalStorageState());

        super.notifyDataSetChanged();
    }

}
