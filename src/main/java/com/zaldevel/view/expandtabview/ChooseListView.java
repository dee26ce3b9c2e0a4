/*
 * Abstract ListView that shows names in choose_item rows and, on a tap, reports the key and name
 * at the same index. show and hide are empty implementations of ViewBaseAction, so ExpandTabView
 * can call them on any subclass.
 */
package com.zaldevel.view.expandtabview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldevel.shimengren_android.R;

import java.util.List;

/**
 * 筛选菜单的一栏：列出名称，选中后通过 OnSelectListener 回报
 */
public abstract class ChooseListView extends ListView implements ViewBaseAction {

	public interface OnSelectListener {
		/**
		 * @param key 选中项的编号
		 * @param showText 选中项的名称
		 */
		void getValue(String key, String showText);
	}

	private OnSelectListener onSelectListener;

	/**
	 * keys and names are parallel lists; a tapped row position indexes both, so keys must be at
	 * least as long as names.
	 */
	protected ChooseListView(Context context, final List<String> keys, final List<String> names) {
		super(context);
		setAdapter(new ArrayAdapter<String>(context, R.layout.choose_item, names));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, taps select nothing.
				if (onSelectListener != null) {
					onSelectListener.getValue(keys.get(position), names.get(position));
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
