/*
 * Fragment base that records the visibility hint and calls lazyLoad each time the page becomes
 * visible. The hint can arrive before the views exist.
 */
package com.zaldevel.shimengren_android;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：页面对用户可见时才调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

	/** 页面是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** 加载数据；子类检查视图已创建、可见且尚未加载 */
	protected abstract void lazyLoad();
}
