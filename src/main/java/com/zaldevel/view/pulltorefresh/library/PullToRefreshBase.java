/*
 * Vertical container that stacks a header bar, the content view from createRefreshableView() and a
 * footer bar, and turns a vertical drag into a refresh. It takes over a touch stream once the
 * finger passes the touch slop toward an edge that the Mode allows and the subclass reports the
 * content resting at that edge. From then on pull() updates the matching bar. On release, a far
 * enough lift shows the refreshing state and posts onRefresh(); anything less hides the bar. The
 * bar stays up until onRefreshComplete().
 */
package com.zaldevel.view.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zaldevel.view.pulltorefresh.internal.LoadingLayout;

/**
 * 可下拉刷新、上拉加载的视图：在内容顶部下拉或在底部上拉超过一定距离后松手，
 * 显示提示栏并回调 OnRefreshListener，onRefreshComplete() 后隐藏
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Sets which edges may start a pull; with DISABLED, both touch handlers return false at once.
	 */
	public enum Mode {
		/** 不可拉动 */
		DISABLED,
		/** 只可从顶部下拉 */
		PULL_FROM_START,
		/** 只可从底部上拉 */
		PULL_FROM_END,
		/** 上下都可以 */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 拉动距离与手指移动距离之比 */
	private static final float FRICTION = 2.0f;
	/** 触发刷新的拉动距离（dp） */
	private static final int REFRESH_DISTANCE_DP = 60;

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	/**
	 * REFRESH_DISTANCE_DP converted to pixels; at density 1.5 it is 90 px.
	 */
	private final float refreshDistance;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	/**
	 * Gesture state shared by both touch handlers: the Y of the last ACTION_DOWN, whether a pull
	 * is under way, and which bar it drives.
	 */
	private float initialY;
	private boolean pulling;
	private boolean pullFromStart;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		// Called inside this constructor before any subclass field initializer or constructor body
		// runs, so an override cannot rely on its own fields being set.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height the two bars leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 内容是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	/** 顶部提示栏是否显示（下拉刷新） */
	public final boolean isHeaderShown() {
		return header.getVisibility() == VISIBLE;
	}

	/** 底部提示栏是否显示（上拉加载） */
	public final boolean isFooterShown() {
		return footer.getVisibility() == VISIBLE;
	}

	/** 刷新完成，隐藏提示栏 */
	public final void onRefreshComplete() {
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/** 同时设置顶部和底部提示栏 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new proxy that forwards every setter to both bars.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				header.setLastUpdatedLabel(label);
				footer.setLastUpdatedLabel(label);
			}

			@Override
			public void setLoadingDrawable(Drawable imageDrawable) {
				header.setLoadingDrawable(imageDrawable);
				footer.setLoadingDrawable(imageDrawable);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				header.setPullLabel(pullLabel);
				footer.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				header.setRefreshingLabel(refreshingLabel);
				footer.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				header.setReleaseLabel(releaseLabel);
				footer.setReleaseLabel(releaseLabel);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				header.setTextTypeface(tf);
				footer.setTextTypeface(tf);
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			pull(event.getY() - initialY);
		}
		// Once pull() has started a pull, returning true takes the rest of the stream from the
		// child, so the later moves and the lift reach onTouchEvent().
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		// dy is measured from the last ACTION_DOWN, whether it was seen here or in
		// onInterceptTouchEvent().
		float dy = event.getY() - initialY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			pull(dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				// ACTION_CANCEL passes lifted as false, so a cancelled pull only hides its bar.
				release(dy, event.getAction() == MotionEvent.ACTION_UP);
			}
			return true;
		default:
			return true;
		}
	}

	/** 手指移动了 dy：在顶部下拉或在底部上拉时开始拉动，拉动中更新提示栏 */
	private void pull(float dy) {
		// The sign of dy picks the edge, and the edge stays fixed for the rest of the gesture, so
		// moving back only falls below the threshold.
		if (!pulling && dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
			pulling = true;
			pullFromStart = true;
		} else if (!pulling && dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			pulling = true;
			pullFromStart = false;
		}
		if (pulling) {
			(pullFromStart ? header : footer).pulled(pulledEnough(dy));
		}
	}

	/** 松手：拉动足够远时显示提示栏并刷新，否则收起提示栏 */
	private void release(float dy, boolean lifted) {
		LoadingLayout layout = pullFromStart ? header : footer;
		// A far enough lift hides the opposite bar so only the refreshing one shows. A short lift
		// or a cancel only hides the bar.
		if (lifted && pulledEnough(dy)) {
			(pullFromStart ? footer : header).setVisibility(GONE);
			layout.refreshing();
			// 提示栏显示出来之后再回调
			post(new Runnable() {
				@Override
				public void run() {
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(PullToRefreshBase.this);
					}
				}
			});
		} else {
			layout.setVisibility(GONE);
		}
	}

	private boolean pulledEnough(float dy) {
		// The finger must travel FRICTION times the refresh distance; at density 1.5, reaching 90
		// px takes 180 px. For an end pull dy is negated so that upward travel counts as positive.
		float distance = (pullFromStart ? dy : -dy) / FRICTION;
		return distance >= refreshDistance;
	}
}
