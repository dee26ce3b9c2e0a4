/*
 * Tip bar shown above or below a pull-to-refresh view. It starts hidden. pulled() shows the arrow
 * with the pull or release label, and refreshing() replaces the arrow with the progress view and
 * the refreshing label. The ILoadingLayout setters change the labels, the arrow image, the
 * typeface and the last-update line.
 */
package com.zaldevel.view.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.view.pulltorefresh.library.ILoadingLayout;

/**
 * 下拉（列表顶部）或上拉（列表底部）时显示的提示栏，布局 pull_to_refresh_header
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView arrow;
	private final View progress;
	private final TextView tip;
	private final TextView lastUpdate;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		// Inflating with this view as the root attaches the layout's children here, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		arrow = (ImageView) findViewById(R.id.arrow);
		progress = findViewById(R.id.refreshing);
		tip = (TextView) findViewById(R.id.tip);
		lastUpdate = (TextView) findViewById(R.id.lastUpdate);
		// true picks the label set for the top (pull-down) bar, and false picks the set for the
		// bottom (pull-up) bar.
		if (fromStart) {
			pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		} else {
			pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
		}
		setVisibility(GONE);
	}

	/** 拉动中：是否已超过刷新距离 */
	public void pulled(boolean releaseToRefresh) {
		setVisibility(VISIBLE);
		arrow.setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		// The caller reports the threshold on each move, so the label switches to releaseLabel
		// past it and back to pullLabel if the finger returns.
		tip.setText(releaseToRefresh ? releaseLabel : pullLabel);
	}

	/** 正在刷新 */
	public void refreshing() {
		setVisibility(VISIBLE);
		arrow.setVisibility(GONE);
		progress.setVisibility(VISIBLE);
		tip.setText(refreshingLabel);
	}

	public CharSequence getTip() {
		return tip.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdate.setText(label);
		// A null label empties the text and hides the whole last-update line, and any other value
		// shows it.
		lastUpdate.setVisibility(label == null ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		arrow.setImageDrawable(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The new label is only stored; the visible tip changes at the next pulled() or
		// refreshing() call.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		tip.setTypeface(tf);
		lastUpdate.setTypeface(tf);
	}
}
