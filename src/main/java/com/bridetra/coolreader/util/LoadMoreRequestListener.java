/*
 * Turns the list's refresh callback into a new LoadMoreTask each time; the task reaches the
 * BookListPage through this listener's owner field.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class LoadMoreRequestListener implements ActionCallback2
{
     /**
     * 回调时启动后台加载任务
     */
    @Override
    public void onRefresh()
    {
        new LoadMoreTask(this).execute(new Void[0]);

    }
    final BookListPage owner;

    LoadMoreRequestListener(BookListPage page)
    {
        this.owner=page;
    }


}
