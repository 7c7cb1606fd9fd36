/*
 * Deletes the files behind a removed book's chapters on its own thread. It takes the chapter list
 * stored under the book id in the given map and calls FileUtil.delete on each chapter's path,
 * logging every result.
 */
package com.bridetra.coolreader.ui;

import com.bridetra.coolreader.dialog.FileUtil;
import com.bridetra.coolreader.model.Chapter;

import java.util.HashMap;
import java.util.List;

class DeleteSourceThread extends Thread {

    final DeleteConfirmListener owner;
    private HashMap sourceMap;
    private String bookId;

    public DeleteSourceThread(DeleteConfirmListener owner, HashMap deleteBookHm, String deleteBookid) {
        this.owner = owner;
        this.sourceMap = deleteBookHm;
        this.bookId = deleteBookid;
    }

    @Override
    public void run() {
        // The map must hold a chapter list under bookId; a missing entry gives null and size()
        // throws.
        List<Chapter> deleteList = (List) sourceMap.get(bookId);
        owner.owner.owner.adapter.logger.debug("createDeleteSourceConfirmDialogFromManageBooks deleteBookid= "+bookId);
        for (int i = 0; i < deleteList.size(); i++) {
            Chapter chapterInfo = deleteList.get(i);
            final boolean flag = FileUtil.delete(chapterInfo.getPath());
            owner.owner.owner.adapter.logger.debug("createDeleteSourceConfirmDialogFromManageBooks delete source chapterPath = "+chapterInfo.getPath()+";success="+flag+";xx="+deleteList.size());
        }
        super.run();
    }
}
