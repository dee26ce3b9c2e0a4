/*
 * Adapts a list of share comments to list rows, inflating each row once and caching its child
 * views in a ViewHolder kept as the row's tag so reused rows skip the lookups. A null list is
 * swapped for an empty one, giving a count of zero, and each row shows the commenter name, an
 * optional reply target, the time and the comment text.
 */
package com.zaldevel.shimengren_android.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareCommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for comments; the list given at construction is the only data source and is never
 * replaced afterwards.
 */
public class ShareCommentListAdapter extends BaseAdapter {
	private List<ShareCommentInfo> shareCommentInfoList;
	private Context mContext;

	public ShareCommentListAdapter(Context context,
			List<ShareCommentInfo> shareCommentInfoList) {
		mContext = context;

		// A null list becomes an empty ArrayList so getCount and getItem never touch null; a
		// non-null list is kept by reference, so changes made to it later appear once the list
		// view refreshes.
		if (shareCommentInfoList != null) {
			this.shareCommentInfoList = shareCommentInfoList;
		} else {
			this.shareCommentInfoList = new ArrayList<ShareCommentInfo>();
		}
	}

	public int getCount() {
		return shareCommentInfoList.size();
	}

	public Object getItem(int position) {
		return shareCommentInfoList.get(position);
	}

	public long getItemId(int position) {
		// The row id is the share id stored on the comment, not the row position.
		return shareCommentInfoList.get(position).getSNS_SHARE_ID();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when the list has no row to reuse; then the layout is inflated
		// and its views cached in the holder, otherwise the holder is read back from the tag set
		// below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_share_detail, null);

			holder.userPic = (ImageView) convertView
					.findViewById(R.id.share_comment_user_pic);
			holder.userName = (TextView) convertView
					.findViewById(R.id.share_comment_user_name_name);
			holder.replyUserName = (TextView) convertView
					.findViewById(R.id.share_comment_reply_user_name);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.share_comment_create_time);
			holder.commentContext = (TextView) convertView
					.findViewById(R.id.share_comment_comment_context);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareCommentInfo shareCommentInfo = shareCommentInfoList.get(position);
		// A null entry skips every setText call, so a reused row keeps the text it last showed.
		if (shareCommentInfo != null) {
			holder.userName.setText(shareCommentInfo.getUSER_NAME());
			String replyUserName = shareCommentInfo.getREPLY_USER_NAME();
			// Only an exactly empty reply name clears the field; any other value goes straight to
			// setText.
			if (!"".equals(replyUserName)) {
				holder.replyUserName.setText(shareCommentInfo
						.getREPLY_USER_NAME());
			} else {
				holder.replyUserName.setText("");
			}
			holder.createTime.setText(shareCommentInfo.getCREATE_TIME());

			holder.commentContext.setText(shareCommentInfo.getCOMMENT_CONTEXT());
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView userPic;
		private TextView userName;
		private TextView replyUserName;
		private TextView createTime;
		private TextView commentContext;
	}
}
