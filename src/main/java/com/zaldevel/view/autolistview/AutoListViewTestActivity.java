/*
 * Activity registered for AutoListView refresh and load callbacks; both handlers are empty.
 */
package com.zaldevel.view.autolistview;

import android.app.Activity;

public class AutoListViewTestActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	@Override
	public void onLoad() {

	}

	@Override
	public void onRefresh() {

	}

}
