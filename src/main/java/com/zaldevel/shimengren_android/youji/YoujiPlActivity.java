/*
 * Lists the comments of one travel note with paging, and lets the user post a comment or reply to
 * one. onCreate sets the layout and title, then in order builds the list, reads the article id
 * from the intent, loads the first page and wires the listeners; loading needs both artId and the
 * adapter to exist. Tapping a comment makes it the reply target, held in beanPl. The send button
 * posts either a new comment or a reply, and on success reloads from page 1 so the new comment
 * appears. pageNumber and pageTotal are shared by the refresh listener, the loader and the submit
 * callback.
 */
package com.zaldevel.shimengren_android.youji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.entity.Youji_Pl;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.MyListViewPullDownAndUp;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONObject;

public class YoujiPlActivity extends Activity {

	private EditText  etPl;
	private Button btFb;
	private PullToRefreshListView lvPl;
	private YoujiPlAdapter adapter;
	
	/**
	 * pageTotal starts high so the first fetch passes the page check. artId comes from the
	 * launching intent.
	 */
	private int pageNumber=1,pageTotal=9999,artId;
	private Vector<Youji_Pl> vPl=new Vector<Youji_Pl>();
	/**
	 * This is the reply target; an empty instance means a top-level comment. It is replaced by a
	 * fresh empty one after each send and after any attempt to reply to oneself.
	 */
	private Youji_Pl beanPl=new Youji_Pl();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_youji_xq_pl);
		new Title(this, "评论");
		myInit();
	}

	private void myInit(){
		initView();
		initData();
		initViewData();
		initListener();
	}
	
	private void initView(){
		etPl=(EditText) findViewById(R.id.yj_pl_nr);
		btFb=(Button) findViewById(R.id.yj_pl_fb);
		lvPl=(PullToRefreshListView) findViewById(R.id.yj_pl_ll);
		lvPl.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new YoujiPlAdapter(getApplicationContext(),vPl,lvPl);
		lvPl.setAdapter(adapter);
	}
	

	private void initData(){
		// getExtras() must return non-null, so the launching intent has to carry extras. A missing
		// "artId" key yields 0.
		artId=getIntent().getExtras().getInt("artId");
	}
	private void initViewData(){
 		ProgressExecutor<Void> pg=new ProgressExecutor<Void>(null) {	
			/** 取到的评论，在主线程放进列表 */
			private Vector<Youji_Pl> vData;
			@Override
			public Void execute() throws Exception {
				// Past the last page no request is made and vData stays null, so doResult leaves
				// the list unchanged and only ends the refresh. For example, with pageTotal 2,
				// pageNumber 3 is reset to 2.
				if(pageNumber<=pageTotal){
				String url="http://www.travelnotes.example:82/art/detail/qryArtCommentInfoListPage";
				url+="?artId="+artId+"&pageNumber="+pageNumber;
				String str=HttpFactory.getHttp().getUrlContext(url);
				JSONObject object=new JSONObject(str);
				String strPl=object.getString("artCommentList");
				pageNumber=object.getInt("pageNumber");
				pageTotal=object.getInt("totalPageNumber");
				
				Gson gson=new Gson();
				@SuppressWarnings("serial")
				Type type=new TypeToken<Vector<Youji_Pl>>(){}.getType();
				vData=gson.fromJson(strPl, type);
				}else{
					// 已过最后一页：页码退回最后一页，不再往后涨
					pageNumber=pageTotal;
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				if(vData!=null){
					// Page 1 replaces the list, and later pages append to the same Vector the
					// adapter reads.
					if(1==pageNumber){vPl.removeAllElements();}
					vPl.addAll(vData);
				}
				refreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doException(Exception ex) {
				// 这一页没有加载到：退回，下次上拉重新加载这一页
				if (pageNumber > 1) {
					pageNumber--;
				}
				refreshComplete();
				Log.i("TAG", "ex="+ex.getMessage());
				super.doException(ex);
			}
		};
 		pg.start();
	}
	
	private void refreshComplete(){
		lvPl.onRefreshComplete();
	}
	
	private void initListener(){
		lvPl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1. A pull-up raises the page before loading and
				// relies on execute to hold it at pageTotal.
				if(lvPl.isHeaderShown()){
					pageNumber=1;
					initViewData();
				}else if(lvPl.isFooterShown()){
					pageNumber++;
					initViewData();
				}
			}
		});
		lvPl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a row makes that comment the reply target and shows its author's name
				// in the input hint.
				beanPl=(Youji_Pl) parent.getItemAtPosition(position);
				etPl.setHint("回复："+beanPl.getUSER_NAME());
			}
		});
		
		btFb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mySubmit();
			}
		});
	}

	@SuppressLint("NewApi")
	private void mySubmit() {
		ProgressExecutor<Object[]> pg=new ProgressExecutor<Object[]>(this) {
			@Override
			public Object[] execute() throws Exception {
				Object[] os=null;
				// The input is checked inside execute. Empty text leads to a null return, and
				// doResult then only refreshes the list.
				String str=Utils.obj2Str(etPl.getText().toString());
				if(str.isEmpty()){
					DialogUtils.showShortToast(getContext(), "请填写评论内容！");
				}else {
					// If the stored user has an empty name, os stays null and nothing is sent.
					User user=User.getUser(YoujiPlActivity.this);
					//未登陆时不提交
					if(!Utils.obj2Str(user.getUSER_NAME()).isEmpty()){
						// A reply to one's own comment is refused and the target is cleared. The
						// refusal message then goes through the same doResult path as a server
						// reply, and since it carries false no reload follows.
						if(beanPl.getCREATE_BY()==user.getUSER_ID()){
							beanPl=new Youji_Pl();
							os=new Object[]{false,"不能给自己回复,请重新填写！"};
						}else {
							String url="http://www.travelnotes.example:82/art/detail/addArtCommentInfo";
							// The text is URL-encoded as UTF-8. The article id and text are always
							// sent. The creator, the reference ids, the user id and the stored
							// password are added only for a reply, which is when the target has a
							// non-empty creator.
							url+="?artId="+artId+"&comment_content="+URLEncoder.encode(str, "UTF-8");
							//不为空时为回复，否则发布主题
							if(!Utils.obj2Str(beanPl.getCREATE_BY()).isEmpty()){
								url+="&create_by="+user.getUSER_ID();
								url+="&comment_ref_id="+beanPl.getCOMMENT_ID();
								url+="&create_ref_by="+beanPl.getCREATE_BY();
								url+="&userId="+user.getUSER_ID();
								url+="&securityPassword="+user.getLOGIN_PASSWORD();
							}
							str=HttpFactory.getHttp().getUrlContext(url);
							JSONObject object=new JSONObject(str);
							// The response must be JSON with isSuccess and msg, or JSONObject
							// throws a JSONException.
							boolean result=object.getBoolean("isSuccess");
							String msg=object.getString("msg");
							os=new Object[]{result,msg};
						}
					}
				}
				return os;
			}
			@Override
			public void doResult(Object[] objs) {
				if(objs==null){
					adapter.notifyDataSetChanged();
				}else {
					// Any non-null result clears the input and the reply target and shows the
					// message. Only success triggers the reload.
					boolean result=(Boolean) objs[0];
					String msg=(String) objs[1];
					etPl.setHint("");
					etPl.setText("");
					beanPl=new Youji_Pl();//发送后不再回复该评论
					DialogUtils.showShortToast(YoujiPlActivity.this, msg);
					if(result){
						pageNumber=1;//从第一页重新加载，显示新评论
						initViewData();
					}
					
				}
			}
		};
		pg.start();
	}

	/**
	 * Maps a pull-down on the other list widget type to a page-1 reload and a pull-up to the next
	 * page, just as the pull-to-refresh listener does.
	 */
	private class myRefreshListener implements MyListViewPullDownAndUp.RefreshListener{
		@Override
		public void pullDownRefresh() {
			pageNumber=1;
			initViewData();
		}

		@Override
		public void pullUpRefresh() {
			pageNumber++;
			initViewData();
		}
	}
}
