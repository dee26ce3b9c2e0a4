/*
 * List adapter for found users, stored as Fans entries; each row shows an avatar, a name, an
 * activity and article count line, and a follow toggle. getView reuses rows through ViewHolder and
 * loads the avatar with the ImageLoader singleton, using display options from SmrApplication. Both
 * click handlers send a signed-out user (null User.user or empty name) to LoginActivity. Otherwise
 * the avatar opens FriendSpaceMainActivity with the row's user id. The button runs a
 * ProgressExecutor that asks RelationService to add or cancel the follow and, on success, flips
 * the button's look and the entry's IS_FAN flag.
 */
package com.zaldevel.shimengren_android.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.RelationService;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.FriendSpaceMainActivity;
import com.zaldevel.shimengren_android.friend.entity.Fans;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/**
 * 添加好友列表适配器
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FriendAdapter extends BaseAdapter {

	private Context mContext = null;
	// Backing list; getItem and getView index straight into it, so a position must be below its
	// size.
	private Vector<Fans> vFansInfos = null; // 关注/粉丝/好友列表
	private PullToRefreshListView lvFriend;

	private AsyncBitmapLoader asyncImageLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FriendAdapter(Context context, Vector<Fans> fansInfos,
			PullToRefreshListView listview) {

		mContext = context;

		// A null list becomes an empty Vector, so getCount returns 0 instead of throwing.
		if (fansInfos != null) {
			vFansInfos = fansInfos;
		} else {
			vFansInfos = new Vector<Fans>();
		}

		lvFriend = listview;

		asyncImageLoader = new AsyncBitmapLoader();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return vFansInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vFansInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, not any id stored in the Fans entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A null convertView means a fresh row, so the layout is inflated and its child views are
		// cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_friend_search_item, null);

			holder.imgUserPic = (ImageView) convertView
					.findViewById(R.id.img_search_friend_user_pic);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_search_friend_user_name);
			holder.tvUserTotal = (TextView) convertView
					.findViewById(R.id.tv_search_friend_user_total);
			holder.btnAtt = (Button) convertView
					.findViewById(R.id.btn_search_friend_att);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Fans fans = vFansInfos.get(position);

		// 用户头像
		String userImgUrl = "http://www.app-host.example/FileServer" + fans.getMIDDLE_USER_PIC();
		SmrApplication app = (SmrApplication) mContext
				.getApplicationContext();
		// The display options are fetched from the application object on every bind and stored in
		// the field before the image load uses them.
		options = app.getImageOptions(180);
		// 直接代用异步加载
		imageLoader.displayImage(userImgUrl, holder.imgUserPic, options);

		// 用户昵称
		holder.tvUserName.setText(fans.getUSER_NAME());

		// 用户参加活动、发布游记统计
		String strTotal = "";
		// The count text is built from parts: ACTIVITY 3 and ARTICLE 0 gives only the activity
		// part, and both 0 gives an empty string, which also clears text left over from a reused
		// row.
		if (fans.getACTIVITY() > 0) {
			strTotal = "\u53c2\u52a0" + fans.getACTIVITY() + "\u6b21\u6d3b\u52a8  ";
		}
		if (fans.getARTICLE() > 0) {
			strTotal += "\u53d1\u5e03" + fans.getARTICLE() + "\u7bc7\u6e38\u8bb0";
		}
		holder.tvUserTotal.setText(strTotal);

		// 是否已经关注
		int isFan = fans.getIS_FAN();

		// Any positive IS_FAN counts as followed and is normalised to 1, and zero or negative
		// becomes 0; both branches set the text, colour and background, because a reused row keeps
		// its previous look.
		if (isFan > 0) {
			holder.btnAtt.setText("\u53d6\u6d88\u5173\u6ce8");
			holder.btnAtt.setTextColor(Color.parseColor("#CCCCCC"));
			holder.btnAtt.setBackgroundResource(R.drawable.cancel_btn);
			fans.setIS_FAN(1);
		} else {
			holder.btnAtt.setText("+ \u5173\u6ce8");
			holder.btnAtt.setBackgroundResource(R.drawable.att_btn);
			holder.btnAtt.setTextColor(Color.parseColor("#63a219"));
			fans.setIS_FAN(0);
		}

		// Listeners are attached again on every bind, so each closure refers to the Fans entry now
		// shown in this row.
		holder.imgUserPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);

				} else {
					Intent intent = new Intent(mContext,
							FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", fans.getUSER_ID());
					mContext.startActivity(intent);
				}
			}
		});
		
		// The same button is looked up again as a final local so the anonymous executor can change
		// it after the call returns.
		final TextView btnAtt = (TextView) convertView.findViewById(R.id.btn_search_friend_att);
		holder.btnAtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);

				} else {

					ProgressExecutor<Object[]> btnGzPe = new ProgressExecutor<Object[]>(
							mContext) {

						// These fields are set when the executor is built on click, so isFan is
						// the follow state at the moment of the click, not when the call finishes.
						int userId = User.user.getUSER_ID();
						int isFan = fans.getIS_FAN();
						int attId = Integer.valueOf(fans.getUSER_ID());
						String securityPassword = User.user.getLOGIN_PASSWORD();
						boolean isOk = false;

						@Override
						public Object[] execute() throws Exception {

							// A positive isFan sends "CANCLE", and anything else sends "ADD"; the
							// result is kept in isOk.
							if (isFan > 0) {
								// 取消关注
								isOk = RelationService.operAttention(userId,
										attId, securityPassword, "CANCLE");
							} else {
								// 加关注
								isOk = RelationService.operAttention(userId,
										attId, securityPassword, "ADD");
							}

							// The outcome travels through the isOk field rather than the returned
							// array, which is null.
							return null;
						}

						@SuppressLint("ResourceAsColor")
						@Override
						public void doResult(Object[] results) {

							// If the call did not succeed, the button and flag stay as they were;
							// on success they switch to the opposite of the isFan value captured
							// at click.
							if (isOk) {
								if (isFan > 0) {
									btnAtt.setText("+ \u5173\u6ce8");
									btnAtt.setBackgroundResource(R.drawable.att_btn);
									btnAtt.setTextColor(Color
											.parseColor("#63a219"));
									fans.setIS_FAN(0);
								} else {
									btnAtt.setText("\u53d6\u6d88\u5173\u6ce8");
									btnAtt.setBackgroundResource(R.drawable.cancel_btn);
									btnAtt.setTextColor(Color
											.parseColor("#CCCCCC"));
									fans.setIS_FAN(1);
								}
							}
						}
					};
					btnGzPe.start();

				}
			}
		});

		return convertView;
	}

	// Caches one row's child views so that reused rows skip findViewById.
	class ViewHolder {
		private LinearLayout layoutFriend; // 整个条目

		private ImageView imgUserPic; // 用户头像
		private TextView tvUserName; // 用户昵称
		private TextView tvUserTotal; // 参加活动，游记
		private Button btnAtt; // 关注按钮
	}

}
