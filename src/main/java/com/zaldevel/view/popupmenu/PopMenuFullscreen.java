/*
 * Drop-down list shown in a PopupWindow of caller-given width and height under an anchor view,
 * with no status icon. The window and its adapter are built on the first popAwindow call and
 * reused; rows show each map's value under KEY, and item clicks go to the caller's listener.
 * isOpenPop is flipped by changPopState and cleared by the dismiss listener, keeping the toggle in
 * step however the window was closed.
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

public class PopMenuFullscreen {
	public static final String KEY = "key";
	public boolean isOpenPop = false;
	private View v;
	private ListView listview;
	public PopupWindow window;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private ArrayList<Map<String, String>> data;
	List<Map<String, Object>> groupData;
	private int width;
	private int height;

	public PopMenuFullscreen(View v, Context context,
			ArrayList<Map<String, String>> data,
			AdapterView.OnItemClickListener itemClickListener, int width, int height) {
		this.v = v;
		this.context = context;
		if (data != null) {
			this.data = data;
		} else {
			this.data = new ArrayList<Map<String, String>>();
		}
		this.itemClickListener = itemClickListener;
		this.width = width;
		this.height = height;
	}

	/**
	 * A true flag after flipping opens the menu; false dismisses it only if it was ever created.
	 */
	public void changPopState(View v) {
		isOpenPop = !isOpenPop;// 切换pop 的打开状态
		if (isOpenPop) {
			popAwindow(v);
		} else {
			if (window != null) {
				window.dismiss();
			}
		}
	}

	public void popAwindow(View parent) {
		// The window is built once, so the width and height given to the constructor apply to
		// every later showing.
		if (window == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mLayoutInflater.inflate(R.layout.pop, null);
			listview = (ListView) v.findViewById(R.id.js_pop_list);
			FullscreenPopAdapter adapter = new FullscreenPopAdapter(context,
					data);
			listview.setAdapter(adapter);
			listview.setItemsCanFocus(false);
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listview.setOnItemClickListener(itemClickListener);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			parent.measure(w, h);
			int[] location = new int[2];
			parent.getLocationInWindow(location);
			window = new PopupWindow(v, width,height);
		}
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.white));
		window.setFocusable(true);
		window.setOutsideTouchable(false);
		// Clears the flag on every dismissal, so the next changPopState call opens the window
		// again.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isOpenPop = false;
			}
		});
		window.update();
		// Anchored at the parent's bottom-left corner with no offset.
		window.showAsDropDown(parent, 0, 0);
	}

	/**
	 * window is dereferenced directly, so this needs a prior popAwindow call.
	 */
	public void closeMenu() {
		window.dismiss();
	}

	class FullscreenPopAdapter extends BaseAdapter {
		private ArrayList<Map<String, String>> mData;
		private LayoutInflater inflater;

		public FullscreenPopAdapter(Context context, ArrayList<Map<String, String>> _data) {
			if (_data != null) {
				mData = _data;
			}else{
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
			// Rows are inflated fresh for each position rather than recycling convertView; the
			// title comes from the map's KEY entry.
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_list_item, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.title);
			tvTitle.setText(mData.get(position).get(KEY));
			return view;
		}

	}

}
