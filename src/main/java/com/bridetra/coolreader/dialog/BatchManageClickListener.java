/*
 * Dismisses the owner's batch dialog and starts a BookCacheThread with an empty map and a list
 * copy of the selected ids, then passes the context and two label strings to one further call.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

class BatchManageClickListener implements android.view.View.OnClickListener {

    final CheckBox checkBox;
    final Handler handler;
    final HashSet selected;
    final Context context;
    final DialogManager owner;

    BatchManageClickListener( DialogManager owner, HashSet selected, CheckBox checkBox,
                             Handler handler,Context context) {

        this.owner = owner;
        this.selected = selected;
        this.checkBox = checkBox;
        this.handler = handler;
        this.context=context;
    }

    public void onClick(View v) {

        owner.batchBuyDialog.dismiss();

        final HashMap map = new HashMap();
        final List books = new ArrayList();
        // Copies the set into a list at click time, so later changes to selected do not reach the
        // thread.
        books.addAll(selected);

        Thread thread = new BookCacheThread(this,map,books);

        thread.start();
        com.baidu.mobstat.b.a(context, "批量管理点删除PV", "批量管理点删除");

    }

}
