/*
 * Shows a list of string entries as a drop-down PopupWindow under an anchor view and keeps an
 * arrow icon in step with whether it is open. The window, list and adapter are built on the first
 * popAwindow call and reused afterwards; each row shows the map's value under KEY, and clicks go
 * to the caller's listener. isOpenPop is flipped by changPopState and reset by the dismiss
 * listener, so a dismissal that bypasses the toggle still lets the next toggle open the menu.
 */
package com.zaldevel.view.popupmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下拉菜单
 * 
 */
public class PopMenu {
	public static final String KEY = "key";
	public boolean isOpenPop = false;
	private TextView imgIcon;
	/**
	 * Replaced by the inflated popup layout on first open, so the constructor's view isn't kept.
	 */
	private View v;
	private ListView listview;
	public PopupWindow window;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private ArrayList<Map<String, String>> data;
	List<Map<String, Object>> groupData;
	private int width;

	public PopMenu(View v, Context context,
			ArrayList<Map<String, String>> data,
			AdapterView.OnItemClickListener itemClickListener, TextView icon, int width) {
		this.v = v;
		this.context = context;
		if (data != null) {
			this.data = data;
		} else {
			this.data = new ArrayList<Map<String, String>>();
		}
		this.itemClickListener = itemClickListener;
		this.width = width;
		imgIcon = icon;
	}

	public void changPopState(View v) {
		isOpenPop = !isOpenPop;// 切换pop 的打开状态
		if (isOpenPop) {
			imgIcon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.icon_up));
			popAwindow(v);
		} else {
			if (window != null) {
				window.dismiss();
				imgIcon.setBackgroundResource(R.drawable.icon_down);
			}
		}
	}

	public void popAwindow(View parent) {
		// Built only once; later calls reuse the window, so the width and list object given to the
		// constructor are the ones used from then on.
		if (window == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mLayoutInflater.inflate(R.layout.pop, null);
			listview = (ListView) v.findViewById(R.id.js_pop_list);
			PopAdapter adapter = new PopAdapter(context, data);
			listview.setAdapter(adapter);
			listview.setItemsCanFocus(false);
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listview.setOnItemClickListener(itemClickListener);
			window = new PopupWindow(v, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.white));
		window.setFocusable(true);
		window.setOutsideTouchable(false);
		// Runs on every dismissal, including ones not made through changPopState or closeMenu,
		// restoring the flag and the down icon.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpenPop = false;
				imgIcon.setBackgroundResource(R.drawable.icon_down);
			}
		});
		window.update();
		window.showAsDropDown(parent, 0, 0);
	}

	/**
	 * window is used without a null check, so this must only be called after the menu has been
	 * opened once.
	 */
	public void closeMenu() {
		imgIcon.setBackgroundResource(R.drawable.icon_down);
		window.dismiss();
	}

	class PopAdapter extends BaseAdapter {
		private ArrayList<Map<String, String>> mData;
		private LayoutInflater inflater;

		public PopAdapter(Context context, ArrayList<Map<String, String>> _data) {
			if (_data != null) {
				mData = _data;
			} else {
				mData = new ArrayList<Map<String, String>>();
			}
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint({ "WrongViewCast", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// convertView is ignored, so every row is inflated anew; a map without KEY leaves the
			// title empty.
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_list_item, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.title);
			tvTitle.setText(mData.get(position).get(KEY));
			return view;
		}

	}
}
