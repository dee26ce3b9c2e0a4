/*
 * Shows the user's own travel articles (Youji), which arrive in the launching Intent's extras
 * under "myArtInfoList", and opens an article's detail screen when a row is tapped. onCreate runs
 * its four init steps in a fixed order: data is copied into vMyarts, the list view is found, an
 * adapter is built around that same list, and the click listener is attached. The inner adapter
 * inflates each row once, keeps its child views in a holder, and loads the article's large picture
 * and the author's small picture through the shared ImageLoader. Each picture URL is the
 * file-server base followed by the path stored on the entity.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyArtInfoPageActivity extends Activity {

	private int pageNumber = 1;
	private ArrayList<Youji> vMyarts;
	private PullToRefreshListView lvArt;
	private MyArtAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; the platform throws if the
		// window content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_artinfo);
		new Title(this, "我的游记");
		initData();
		initView();
		initViewData();
		initListener();
	}

	/**
	 * 数据初始化
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// The list is created empty up front, so the adapter still gets a non-null list when the
		// Intent carries no extras.
		vMyarts = new ArrayList<Youji>();

		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// This is an unchecked cast of the extra. MyPageMainTabFragment stores an
				// ArrayList<Youji> under this key, and only when that list is non-empty.
				ArrayList<Youji> arts = (ArrayList<Youji>) bundle
						.get("myArtInfoList");
				vMyarts.addAll(arts);
			}
		}
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		lvArt = (PullToRefreshListView) findViewById(R.id.lv_myart);
	}

	/**
	 * 视图数据加载
	 */
	private void initViewData() {
		// The adapter keeps this same list instance, not a copy, so vMyarts and the adapter's data
		// are one object.
		adapter = new MyArtAdapter(MyArtInfoPageActivity.this, vMyarts, lvArt);
		lvArt.setAdapter(adapter);
	}

	/**
	 * 相关监听初始化
	 */
	private void initListener() {
		lvArt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// A row with no item, or with an article id that turns into an empty string, is
				// ignored and no screen opens.
				Youji bean = (Youji) parent.getItemAtPosition(position);
				if (bean != null
						&& !Utils.obj2Str(bean.getARTICLE_ID()).isEmpty()) {

					Intent intent = new Intent(MyArtInfoPageActivity.this,
							YoujiXqActivity.class);
					intent.putExtra("title", bean.getTITLE());
					// Concatenating with "" stores the article id as a String extra rather than a
					// number.
					intent.putExtra("articleId", ""
							+ bean.getARTICLE_ID());
					MyArtInfoPageActivity.this.startActivity(intent);
				}
			}

		});
	}

	/**
	 * Adapter over a list of Youji. Rows use the tab_youji_item layout, and a row's item id is the
	 * article id.
	 */
	public class MyArtAdapter extends BaseAdapter {

		private ArrayList<Youji> vYj;
		private Context context;
		private PullToRefreshListView lvYj;
		private DisplayImageOptions options;
		private AsyncBitmapLoader asyncImageLoader;
		private ImageLoader imageLoader;

		@SuppressWarnings("static-access")
		public MyArtAdapter(Context context, ArrayList<Youji> list,
				PullToRefreshListView lvYj) {
			super();
			this.context = context;
			if (list == null) {
				list = new ArrayList<Youji>();
			} else {
				vYj = list;
			}
			this.lvYj = lvYj;
			asyncImageLoader = new AsyncBitmapLoader();
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return vYj.size();
		}

		@Override
		public Object getItem(int position) {
			return vYj.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the article id as the row id, so the id handed to click listeners is the
			// article's own id.
			return vYj.get(position).getARTICLE_ID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder = null;
			// A new row is inflated only when there is no recycled view. The holder is attached
			// with setTag, and recycled rows get their views back from getTag instead of calling
			// findViewById again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tab_youji_item, null);
				holder = new viewHolder();
				holder.ivYj = (ImageView) convertView
						.findViewById(R.id.yj_iv);
				holder.imgZz = (ImageView) convertView
						.findViewById(R.id.yj_user_img);
				holder.tvZz = (TextView) convertView.findViewById(R.id.yj_tv_zz);
				holder.tvGz = (TextView) convertView.findViewById(R.id.yj_tv_gz);
				holder.tvPl = (TextView) convertView.findViewById(R.id.yj_tv_pl);
				holder.tvBt = (TextView) convertView.findViewById(R.id.yj_tv_bt);

				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			if (holder != null) {
				Youji bean = vYj.get(position);
				// The entity holds only a path, which is appended to the fixed file-server base to
				// make the full image URL.
				final String picUrl = "http://www.travelapp.example/FileServer"
						+ bean.getLARGE_CONTENT_IMG();		
				// The display options come from the application object and are fetched again for
				// each image.
				options = ((SmrApplication) context.getApplicationContext()).getImageOptions(); 
				imageLoader.displayImage(picUrl, holder.ivYj, options);
				final String userImgUrl = "http://www.travelapp.example/FileServer"
						+ bean.getSMALL_USER_PIC();
				
				options = ((SmrApplication) context.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(userImgUrl, holder.imgZz, options);		
				// The name gets a leading space. Views and comments are shown after their fixed
				// labels.
				holder.tvZz.setText(" " + bean.getNAME());
				holder.tvGz.setText("关注：" + bean.getVIEWS());
				holder.tvPl.setText("评论：" + bean.getCOMMENTS());
				holder.tvBt.setText(bean.getTITLE());
			}
			return convertView;
		}

		/**
		 * Caches one row's image and text views so a recycled row does not look them up again.
		 */
		private class viewHolder {
			private ImageView ivYj;
			private ImageView imgZz;
			private TextView tvZz;
			private TextView tvGz;
			private TextView tvPl;
			private TextView tvBt;
		}

	}
}
