/*
 * Opens a book off the main thread. onPreExecute posts state 0 to ReaderEventBus, doInBackground
 * handles only the first ReaderRequest, and onPostExecute posts the result code. A result of 1
 * means the book opened; 2 means the open failed or the action was unknown.
 */
package com.bridetra.coolreader.reader.model;

import android.os.AsyncTask;

import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.ChapterReader;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.File;

public class ReaderTask extends AsyncTask<ReaderRequest, Void, Integer>
{
	private Logger logger = Logger.getLogger(ReaderTask.class.getName());

	protected Integer processRequest(ReaderRequest... requests)
	{
		Integer result = 1;
		ReaderRequest request = requests[0];
	
		switch (request.action)
		{
		// Action 1 opens a book. For a book of type 2 with at most one chapter record stored, the
		// chapters are parsed first so that the database holds them before the open.
		case 1:
		{			
			//书籍目录解析
			if (request.book != null
					&& request.source != null
					&& request.book.getBookType() == 2)
			{
				// 查询数据库中是否有章节记录
				long count = DaoManager.getChapterDao().getChapterCount(request.book.getBookId());
				// 若没有章节记录，首先对图书进行章节解析
				if (count <= 1)
				{
					// ChapterReader is handed the book, so a missing File is first built from the
					// chapter source's path.
					if(request.book.file ==null)
					{
						String bookPath = request.source.getFilePath();
						File bookFile = new File(bookPath);
						request.book.filePath = bookPath;
						request.book.setFile(bookFile);
					}
					new ChapterReader(request.book,null).parseFile();
				}
			}
	
			//阅读打开书籍
			if (BookViewController.getInstance().openBookIfChanged(request.book,
					request.source) == false)
			{
				result = 2;
			}
		}
			break;
		default:
			result = 2;
			break;
		}

		return result;
	}

	protected void notifyResult(Integer result)
	{
		this.logger.info("onPostExecute");

		ReaderEventBus.getInstance().notifyProgress(result.intValue(), 0);
	}

	@Override
	protected Integer doInBackground(ReaderRequest... requests)
	{
		return processRequest(requests);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		notifyResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		this.logger.info("onPreExecute");

		ReaderEventBus.getInstance().notifyProgress(0, 0);
	}
}
