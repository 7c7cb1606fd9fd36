/*
 * Opens the category book list for a tapped cell of the third category grid, passing the category
 * id and name as the "id" and "name" extras.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.CategoryItem;
import com.bridetra.coolreader.ui.BookStoreCategoryListActivity;

class ThirdItemClickListener implements AdapterView.OnItemClickListener {
	  final CategoryView owner;

	  ThirdItemClickListener(CategoryView owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void onItemClick(AdapterView<?> parent, View v, int position,
	      long id) {
	    // Taps while offline only show a toast.
	    if (!NetworkUtil.isNetworkAvailable(owner.context)) {
	      ToastUtil.showToastById(owner.context, R.string.network_disabled, Toast.LENGTH_SHORT);
	      return;
	    }
	    // position indexes the response's third category list directly, and the id check below
	    // makes cells whose item has an empty id start nothing.
	    String categoryId = ((CategoryItem) owner.categories.getThirdCategories().get(position)).getId();
	    String categoryName = ((CategoryItem) owner.categories.getThirdCategories().get(position)).getName();
	    if (!CommonUtils.isEmptyString(categoryId)) {
	      Intent intent = new Intent();
	      intent.setClass(owner.context, BookStoreCategoryListActivity.class);
	      intent.putExtra("id", categoryId);
	      intent.putExtra("name", categoryName);
	      owner.context.startActivity(intent);
	    }
	  }
}
