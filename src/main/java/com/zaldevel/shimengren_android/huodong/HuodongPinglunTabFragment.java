/*
 * Shows one activity's comments as a paged pull-to-refresh list and lets the user post a comment
 * or a reply to a tapped comment. The view is inflated once and cached, and lazyLoad starts the
 * first fetch only when the view is prepared and visible. initViewData fetches one page in the
 * background and merges it, on the main thread, into vComment, the same Vector the adapter reads.
 * pageNumber, pageTotal and the reply target beanCom are shared by loading, refreshing and
 * sending. Listeners are only installed after a load completes, and a successful send reloads from
 * page 1.
 */
package com.zaldevel.shimengren_android.huodong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActComment;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HuodongPinglunTabFragment extends BaseFragment {
	private View mFragmentView;
	private PullToRefreshListView lvPlxx;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Starts at 1. pageTotal starts high, so the first fetch always passes the pageNumber <=
	 * pageTotal check until the server reports the real page count.
	 */
	private int pageNumber = 1;
	private int pageTotal=9999;
	private EditText edPlnr;
	private Button btnSend;
	/**
	 * The adapter holds this same instance, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private Vector<ActComment> vComment=new Vector<ActComment>();
	private ActCommentAdapter adapter;
	/**
	 * The comment being replied to. A fresh ActComment means no reply target, and mySubmit then
	 * sends no reply fields.
	 */
	private ActComment beanCom=new ActComment();
	private int ACT_ID;
	
	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public HuodongPinglunTabFragment() {
	}

	/**
	 * ACT_ID is also put in the arguments so that onCreate can read it back when the system
	 * recreates the fragment through the no-arg constructor.
	 */
	public HuodongPinglunTabFragment(int act_id) {
		this.ACT_ID=act_id;
		Bundle args=new Bundle();
		args.putInt("ACT_ID", act_id);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This requires an ACT_ID argument. The no-arg constructor on its own sets no arguments.
		ACT_ID=getArguments().getInt("ACT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and kept across onCreateView calls. It is detached from
		// its old parent first, because a View with a parent cannot be added to another container.
		if(mFragmentView == null){
			mFragmentView = inflater.inflate(R.layout.tab_huodong_pinglun, container, false);
			// Set before lazyLoad so that its isPrepared check can pass on this first inflation.
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {  
			parent.removeView(mFragmentView);  		  
		} 
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(){
		this.lvPlxx = (PullToRefreshListView) this.mFragmentView.findViewById(R.id.lv_hdcy_cyzxx);
		// Pulling is allowed at both ends. onRefresh tells a header pull from a footer pull.
		this.lvPlxx.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new ActCommentAdapter(getActivity(), vComment, lvPlxx);
		this.lvPlxx.setAdapter(adapter);
		this.edPlnr=(EditText) this.mFragmentView.findViewById(R.id.ed_hdxq_plnr);
		this.btnSend=(Button) this.mFragmentView.findViewById(R.id.btn_hdxq_send);
	}
	
	private void initViewData(final Activity activity){
		ProgressExecutor<Void> pg=new ProgressExecutor<Void>(activity) {
			/** 取到的评论，在主线程放进列表 */
			private Vector<ActComment> vData;
			@Override
			public Void execute() throws Exception {
				// If the footer pull pushed past the last page, the page is not fetched. For
				// example, with pageTotal 3 and pageNumber 4, pageNumber goes back to 3, vData
				// stays null and the list is unchanged.
				if(pageNumber<= pageTotal){
					String url ="http://www.activity-hub.example:82/act/detail/qryActCommentInfos?actId=";
					url+=ACT_ID;
					url +="&&pageNumber=" + pageNumber;
					String HdplListStr = HttpFactory.getHttp().getUrlContext(url);
					JSONObject object = new JSONObject(HdplListStr);
					String actCommentInfosStr = object.getString("actComments");

					// The server's page values overwrite the local ones, so later bounds checks
					// use the real total.
					pageNumber=object.getInt("pageNumber");
					pageTotal =  object.getInt("totalPageNumber");
					
					Gson gson=new Gson();
					Type actCommentInType = new TypeToken<Vector<ActComment>>() {
					}.getType();
					// Written on the worker thread and read in doResult. It stays null when no
					// page was fetched.
					vData=gson.fromJson(actCommentInfosStr, actCommentInType);
				}else{
					// 已过最后一页：页码退回最后一页，不再往后涨
					pageNumber = pageTotal;
				}
				return null;
			}
			
			@Override
			public void doResult(Void t) {
				if(vData != null){
					// Page 1 replaces the whole list, and later pages append. A header pull sets
					// page 1, so it clears the list before adding.
					if(pageNumber == 1){
						vComment.removeAllElements();
					}
					vComment.addAll(vData);
				}
				// Set even when nothing was fetched, so lazyLoad will not rebuild the views again.
				mHasLoadedOnce = true;
				adapter.notifyDataSetChanged();
				// Stops the pull indicator. The exception path calls it too, so a failed fetch
				// does not leave the list spinning.
				refreshComplete();
				// Each completed load installs the listeners again, replacing the earlier ones.
				// Until the first load completes, pulls, taps and the send button have no
				// handlers.
				initListener();
			}
			@Override
			public void doException(Exception ex) {
				refreshComplete();
				Log.i("TAG", "ex="+ex.getMessage());
				super.doException(ex);
			}
		};
		pg.start();
	}
	
	private void refreshComplete(){
		this.lvPlxx.onRefreshComplete();
	}
	
	@Override
	protected void lazyLoad() {
		if(isPrepared && isVisible && !mHasLoadedOnce){
			initView();
			initViewData(getActivity());
		}
	}
	
	private void initListener(){
		this.lvPlxx.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull reloads from page 1. A footer pull asks for the next page, so
				// pageNumber 2 becomes 3.
				if(lvPlxx.isHeaderShown()){
					pageNumber =1;
				    initViewData(null);
				}else{
					if(lvPlxx.isFooterShown()){
						pageNumber ++;
						initViewData(null);
					}
				}
			}
			
		});
		
		this.lvPlxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped row becomes the reply target, and its author's name is shown in the
				// input hint.
				beanCom=(ActComment) parent.getItemAtPosition(position);
				edPlnr.setHint("回复："+beanCom.getUSER_NAME());
			}
		});
		
		this.btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mySubmit();
			}
		});
		
	}
	
	@SuppressLint("NewApi")
	private void mySubmit() {
		ProgressExecutor<Object[]> pg=new ProgressExecutor<Object[]>(getActivity()) {
			@Override
			public Object[] execute() throws Exception {
				Object[] os=null;
				
				String str=Utils.obj2Str(edPlnr.getText().toString());
				// When the input is empty, or the stored user has no name, os stays null. doResult
				// then just reloads the current page.
				if(str.isEmpty()){
					DialogUtils.showShortToast(getContext(), "请填写评论内容！");
				}else{
					User user=User.getUser(HuodongPinglunTabFragment.this.getActivity());
					if(!Utils.obj2Str(user.getUSER_NAME()).isEmpty()){
						// Replying to one's own comment is refused, and the reply target is reset
						// so the next send is a plain comment.
						if(beanCom.getCREATE_BY()==user.getUSER_ID()){
							beanCom=new ActComment();
							os=new Object[2];
							os[0]=false;
							os[1]="不能给自己回复,请重新填写！";
						}else{
							String url ="http://www.activity-hub.example:82/act/mydetail/addActCommentInfo";
							// The text is URL-encoded as UTF-8 so that spaces, '&' and non-ASCII
							// characters survive in the query string.
							url +="?act_id=" + ACT_ID+"&comment_content="+URLEncoder.encode(str, "UTF-8");
							// Reply and user fields are appended only when a reply target with a
							// creator is set.
							if(!Utils.obj2Str(beanCom.getCREATE_BY()).isEmpty()){
								url +="&create_by=" + user.getUSER_ID() + "&comment_ref_id=" + beanCom.getCOMMENT_ID()+"&create_ref_by="+beanCom.getCREATE_BY();
								url +="&userId=" + user.getUSER_ID() + "&securityPassword=" + user.getLOGIN_PASSWORD();
							}
							str = HttpFactory.getHttp().getUrlContext(url);
							JSONObject object=new JSONObject(str);
							// The server's isSuccess and msg are passed to doResult as a
							// two-element array: a Boolean followed by a String.
							boolean result = object.getBoolean("isSuccess");
							String msg = object.getString("msg");
							os=new Object[2];
							os[0]=result;
							os[1]=msg;
						}
					}
					
				}
				
				return os;
			}
			
			@Override
			public void doResult(Object[] objs) {
				if(objs==null){
					initViewData(HuodongPinglunTabFragment.this.getActivity());
				}else{
					boolean result=(Boolean) objs[0];
					String msg=(String) objs[1];
					
					// Any server answer, whether success or not, clears the input and drops the
					// reply target.
					edPlnr.setHint("");
					edPlnr.setText("");
					beanCom=new ActComment();//发送后不再回复该评论
					DialogUtils.showShortToast(HuodongPinglunTabFragment.this.getActivity(),msg);
					if(result){
						// A successful post reloads from page 1, which clears the list, so the new
						// comment appears.
						pageNumber=1;//从第一页重新加载，显示新评论
						initViewData(HuodongPinglunTabFragment.this.getActivity());
					}
				}
			}
		};
		
		pg.start();
	}
	
	/**
	 * Binds each comment to a row that shows an avatar, a name, a time and the text, with reused
	 * row views.
	 */
	public class ActCommentAdapter extends BaseAdapter{
		private Context mContext;
		private Vector<ActComment> actComments;
		private AsyncBitmapLoader asyncBitmapLoader;
		private PullToRefreshListView lvHdPl;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;

		public ActCommentAdapter(Context context,Vector<ActComment> actComments,PullToRefreshListView lvHdPl){
			this.mContext = context;
			// Keeps the caller's Vector itself rather than a copy, so the fragment's additions are
			// visible here. A null list becomes an empty one.
			if(actComments!=null){
				this.actComments=actComments;	
			}else{
				this.actComments = new Vector<>();
			}
			this.lvHdPl=lvHdPl;
			this.asyncBitmapLoader=new AsyncBitmapLoader();	
			imageLoader = ImageLoader.getInstance();
		}

		public int getCount() {
			return actComments.size();
		}

		public Object getItem(int position) {
			return actComments.get(position);
		}

		public long getItemId(int position) {
			return actComments.get(position).getCREATE_BY();
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view. Its child views are
			// cached in a ViewHolder stored in the tag.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.tab_youji_xq_pl_item, null);
				holder.imgTx=(ImageView) convertView.findViewById(R.id.yj_pl_tx);
				holder.tvPlr=(TextView) convertView.findViewById(R.id.yj_pl_plr);
				holder.tvPlsj=(TextView) convertView.findViewById(R.id.yj_pl_sj);
				holder.tvPlnr=(TextView) convertView.findViewById(R.id.yj_pl_pl);	
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			ActComment actComment=actComments.get(position);
			String picUrl = "http://www.activity-hub.example/FileServer" + actComment.getSMALL_USER_PIC();
			options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions(180);
			imageLoader.displayImage(picUrl, holder.imgTx, options);
			holder.tvPlr.setText(actComment.getUSER_NAME());
			holder.tvPlsj.setText(actComment.getCREATE_TIME());
			StringBuilder sb=new StringBuilder();
			// A reply gets a coloured "reply to name" prefix. The whole string is then parsed by
			// Html.fromHtml so that the font tag renders as colour.
			if(!Utils.obj2Str(actComment.getREPLY_USER_NAME()).isEmpty()){
				sb.append("回复 <font color='#66CCFF'>"+actComment.getREPLY_USER_NAME()+"：</font>");
			}
			sb.append(actComment.getTEXT());
			Spanned spanned=Html.fromHtml(sb.toString());
			holder.tvPlnr.setText(spanned);
			return convertView;
		}
		
	    class ViewHolder{
	    	private ImageView imgTx;
	    	private TextView tvPlr;
	    	private TextView tvPlsj;
	    	private TextView tvPlnr;
	    }
	}

}
