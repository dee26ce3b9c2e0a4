/*
 * Shows one share's details and its comment list on a single screen. The ShareInfo arrives as an
 * intent extra; onCreate reads it, binds the header views, loads the avatar through the universal
 * image loader, then starts a ProgressExecutor that fetches the comments by share id and, when the
 * response reports success, hands them to the inner FxplAdapter. FxplAdapter renders each comment
 * with avatar, name and time, and builds the text as HTML so a reply target can be highlighted.
 */
package com.zaldevel.shimengren_android.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareCommentInfo;
import com.zaldevel.shimengren_android.share.entity.ShareInfo;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareDetailActivity extends Activity
{
    /**
     * Filled from the intent extra in initData; every later step reads it, so it must be set
     * before initViewData runs.
     */
    private ShareInfo shareTemp;

    private ImageView imgTx;
    private TextView tvFxr;
    private TextView tvFxsj;
    private TextView tvFxnr;
    private TextView tvFxdq;
    private TextView tvFxGzd;
    private TextView tvFxPls;
    private ListView lvFxPl;


    private AsyncBitmapLoader asyncImageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.tab_share_detail);

        new Title(this, "分享");


        // initData must run before initViewData, which reads shareTemp, and initView must too,
        // because initViewData writes into the views it finds.
        initData();
        // 初始化控件
        initView();
        // 初始化页面数据
        initViewData();
        // 初始化事件
        initListener();
    }


    private void initData()
    {
        // 获取分享对象
        shareTemp = (ShareInfo) this.getIntent().getExtras().get("shareInfoDetail");
    }


    private void initView()
    {
        imgTx = (ImageView) findViewById(R.id.share_user_pic);
        tvFxr = (TextView) findViewById(R.id.share_user_name);
        tvFxsj = (TextView) findViewById(R.id.share_create_time);
        tvFxnr = (TextView) findViewById(R.id.share_detail);
        tvFxdq = (TextView) findViewById(R.id.share_gps);
        tvFxGzd = (TextView) findViewById(R.id.share_views);
        tvFxPls = (TextView) findViewById(R.id.share_comments);
        lvFxPl = (ListView) findViewById(R.id.lv_share_comment);
    }


    private void initViewData()
    {
        // The avatar URL is the file server base plus the user's picture path; display options
        // come from the application object, so the application must be an SmrApplication or the
        // cast throws.
        String picUrl = "http://www.smr-app.example/FileServer" + shareTemp.getUSER_PIC();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ((SmrApplication) getApplicationContext()).getImageOptions();
        imageLoader.displayImage(picUrl, imgTx, options);
        tvFxr.setText(shareTemp.getUSER_NAME());
        tvFxsj.setText(shareTemp.getCREATE_TIME());
        tvFxnr.setText(shareTemp.getSNS_SHARE_DETAIL());
        tvFxdq.setText(shareTemp.getSNS_SHARE_GPS());
        // The counts are joined to the labels as strings, so setText receives text and never an
        // int that it would treat as a resource id.
        tvFxGzd.setText("关注数：" + shareTemp.getVIEWS());
        tvFxPls.setText("评论数：" + shareTemp.getCOMMENTS());


        ProgressExecutor<List<ShareCommentInfo>> getShareCommentInfos = new ProgressExecutor<List<ShareCommentInfo>>(this)
        {
            @Override
            public List<ShareCommentInfo> execute() throws Exception
            {
                String FxplListUrl = "http://www.smr-app.example:82/sns/detail/qrySNSShareCommentInfoListPage?snsShareId=" + shareTemp.getSNS_SHARE_ID();
                String fxplListStr = HttpFactory.getHttp().getUrlContext(FxplListUrl);
                JSONObject object = new JSONObject(fxplListStr);
                // isSuccess is read as a string and turned into a boolean by Boolean.valueOf,
                // which is true only for "true" in any letter case: "TRUE" gives true, while "1"
                // or "yes" give false and leave the list null. A missing isSuccess key makes
                // getString throw.
                String isSuccess = object.getString("isSuccess");
                List<ShareCommentInfo> fxplList = null;
                boolean b = Boolean.valueOf(isSuccess);
                if (b)
                {
                    String shareCommentListStr = object.getString("shareCommentList");
                    Gson gson = new Gson();
                    Type shareCommentType = new TypeToken<List<ShareCommentInfo>>()
                    {
                    }.getType();
                    fxplList = gson.fromJson(shareCommentListStr, shareCommentType);
                }
                return fxplList;
            }


            @Override
            public void doResult(List<ShareCommentInfo> t)
            {
                // A null t, as after an unsuccessful response, becomes an empty list inside
                // FxplAdapter, so the list simply shows no rows.
                FxplAdapter adapter = new FxplAdapter(ShareDetailActivity.this, t);
                lvFxPl.setAdapter(adapter);
            }


        };
        getShareCommentInfos.start();

    }


    private void initListener()
    {

    }


    /**
     * Binds comment rows; its list is fixed at construction and a null list is replaced by an
     * empty one.
     */
    public class FxplAdapter extends BaseAdapter
    {
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private List<ShareCommentInfo> shareCommentInfos;
        private Context mContext;


        public FxplAdapter(Context context, List<ShareCommentInfo> shareCommentInfos)
        {
            mContext = context;

            if (shareCommentInfos != null)
            {
                this.shareCommentInfos = shareCommentInfos;
            } else
            {
                this.shareCommentInfos = new ArrayList<ShareCommentInfo>();
            }

            // ImageLoader.getInstance returns the shared singleton, which has to be initialised
            // with a configuration before displayImage is first called.
            this.imageLoader = ImageLoader.getInstance();
        }


        @Override
        public int getCount()
        {
            return shareCommentInfos.size();
        }


        @Override
        public Object getItem(int position)
        {
            return shareCommentInfos.get(position);
        }


        @Override
        public long getItemId(int position)
        {
            // The item id is the share id carried by the comment rather than a value unique to
            // each comment.
            return shareCommentInfos.get(position).getSNS_SHARE_ID();
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are inflated from tab_youji_xq_pl_item only when there is none to reuse; the
            // holder kept in the tag saves the four findViewById lookups on reused rows.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_youji_xq_pl_item, null);

                holder.imgTx = (ImageView) convertView.findViewById(R.id.yj_pl_tx);
                holder.tvPlr = (TextView) convertView.findViewById(R.id.yj_pl_plr);
                holder.tvPlsj = (TextView) convertView.findViewById(R.id.yj_pl_sj);
                holder.tvPlnr = (TextView) convertView.findViewById(R.id.yj_pl_pl);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            ShareCommentInfo commentInfo = this.shareCommentInfos.get(position);

            String picUrl = "http://www.smr-app.example/FileServer" + commentInfo.getUSER_PIC();
            // Display options are read from the application on each bind, and the avatar URL is
            // built the same way as the header avatar.
            options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions();
            imageLoader.displayImage(picUrl, holder.imgTx, options);

            holder.tvPlr.setText(commentInfo.getUSER_NAME());
            holder.tvPlsj.setText(commentInfo.getCREATE_TIME());

            // 评论内容
            StringBuilder sb = new StringBuilder();
            // A non-empty reply name adds a prefix with the name in blue and a full-width colon;
            // for reply name "A" and text "hi" the markup is 回复 <font color='#0000cc'>A：</font>hi.
            if (!Utils.obj2Str(commentInfo.getREPLY_USER_NAME()).isEmpty())
            {
                // 有回复人姓名
                sb.append("回复 <font color='#0000cc'>"
                        + TextUtils.htmlEncode(String.valueOf(commentInfo.getREPLY_USER_NAME()))
                        + "：</font>");
            }
            // Both user strings pass through htmlEncode first, so text such as "<b>x</b>" appears
            // literally instead of being read as markup; only the font tag added above is
            // interpreted.
            sb.append(TextUtils.htmlEncode(String.valueOf(commentInfo.getCOMMENT_CONTEXT())));

            // fromHtml turns the built markup into styled text, applying the colour span to the
            // reply name.
            Spanned spanned = Html.fromHtml(sb.toString());
            holder.tvPlnr.setText(spanned);

            return convertView;
        }


        class ViewHolder
        {
            private ImageView imgTx;
            private TextView tvPlr;
            private TextView tvPlsj;
            private TextView tvPlnr;
        }

    }

}
