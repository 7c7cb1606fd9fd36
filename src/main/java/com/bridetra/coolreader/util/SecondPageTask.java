/*
 * Waits a second off the UI thread, builds a request from the page's fourth* fields and calls
 * loadFourthPage. Then, on the UI thread, it refreshes fourthAdapter and completes the fourthList
 * refresh.
 */
package com.bridetra.coolreader.util;

import android.os.AsyncTask;

import com.bridetra.coolreader.parser.ServiceLocator;

class SecondPageTask extends AsyncTask < Void,
Void, Void >
{

 /**
  * 延时后在后台请求下一页数据
   */


    @Override
    protected void onPostExecute(Void result)
    {
        if (!CommonUtils.isEmptyObject(this.owner.owner.fourthAdapter))
        {
            this.owner.owner.fourthAdapter.notifyDataSetChanged();
            this.owner.owner.fourthList.onRefreshComplete();
        }
    }


    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            // An interrupted sleep is printed and loading continues.
            Thread.sleep(1000);
        } catch (Exception e){
            e.printStackTrace();
        }

        try
        {
            // fourthPage "2" and pageSize "10" give "20", which is sent with "1" to buildUrl; a
            // non-numeric value is caught below and no request is made.
            int position = Integer.parseInt(this.owner.owner.fourthPage) * Integer.parseInt(BookListPage.pageSize);
            this.owner.owner.requestUrl = ServiceLocator.getRequestBuilder().buildUrl(this.owner.owner.fourthKey, this.owner.owner.fourthTitle, this.owner.owner.fourthExtra, "1", "" + position);
            this.owner.owner.loadFourthPage(this.owner.owner.requestUrl, 1);
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    final SecondPageRequestListener owner;

    SecondPageTask(SecondPageRequestListener caller){
        this.owner=caller;
    }
}
