/*
 * Horizontal bar of equal-width ToggleButtons, one per supplied view. Clicking a button closes any
 * open popup, then shows that button's view in a PopupWindow dropped below the bar. Clicking the
 * open button again, or calling onPressBack, closes it. openPosition tracks the open index. The
 * popup's dismiss listener unchecks the toggle and calls hide(); opening calls show() on views
 * that implement ViewBaseAction.
 */
package com.zaldevel.view.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.zaldevel.shimengren_android.R;

import java.util.ArrayList;

/**
 * 一排开关按钮，每个按钮在其下方打开对应的筛选视图
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<ToggleButton> toggles = new ArrayList<ToggleButton>();
	private final ArrayList<View> views = new ArrayList<View>();
	private PopupWindow popup;
	/**
	 * -1 means no popup is open.
	 */
	private int openPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置按钮文字和各自的视图
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Rebuilds the whole bar; textArray must be at least as long as viewArray.
		removeAllViews();
		toggles.clear();
		views.clear();
		views.addAll(viewArray);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			final int position = i;
			ToggleButton toggle = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			toggle.setText(textArray.get(i));
			toggle.setTextOn(textArray.get(i));
			toggle.setTextOff(textArray.get(i));
			toggle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A ToggleButton flips its own checked state on click; open() and closed()
					// then set it explicitly.
					if (openPosition == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			// Zero width with weight 1 splits the bar's width equally among the buttons.
			addView(toggle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			toggles.add(toggle);
		}
	}

	private void open(int position) {
		// Closing the previous popup first runs its dismiss listener, so closed() unchecks the old
		// toggle before openPosition is reassigned.
		onPressBack();
		View view = views.get(position);
		// A view can have only one parent, so it is detached from any earlier host before
		// PopupWindow takes it.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closed();
			}
		});
		openPosition = position;
		// Checked explicitly because the click already flipped the toggle.
		toggles.get(position).setChecked(true);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		popup.showAsDropDown(this);
	}

	private void closed() {
		// Guards the case where no tab is open, where openPosition is -1.
		if (openPosition >= 0) {
			toggles.get(openPosition).setChecked(false);
			View view = views.get(openPosition);
			if (view instanceof ViewBaseAction) {
				((ViewBaseAction) view).hide();
			}
		}
		openPosition = -1;
	}

	/**
	 * 设置按钮文字
	 */
	public void setTitle(String title, int position) {
		// position must be less than the number of toggles built by setValue.
		ToggleButton toggle = toggles.get(position);
		toggle.setText(title);
		toggle.setTextOn(title);
		toggle.setTextOff(title);
	}

	public String getTitle(int position) {
		return toggles.get(position).getText().toString();
	}

	/**
	 * 关闭打开的视图
	 * @return 是否有视图被关闭
	 */
	public boolean onPressBack() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			// dismiss() has already run closed() through the listener; clearing popup makes a
			// second call return false.
			popup = null;
			return true;
		}
		return false;
	}
}
