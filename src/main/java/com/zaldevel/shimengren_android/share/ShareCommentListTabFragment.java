/*
 * Shows the comment list of one share inside a fragment. The share id travels in the arguments
 * bundle, the root view is inflated once and reused, and lazyLoad only loads once the view is
 * ready and the fragment is visible. Loading binds the ListView, then starts a ProgressExecutor
 * whose execute fetches the comment JSON and parses it into the shared list field, which doResult
 * wraps in a ShareCommentListAdapter.
 */
package com.zaldevel.shimengren_android.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareCommentInfo;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShareCommentListTabFragment extends BaseFragment {

    /**
     * Set once the root view is inflated; lazyLoad refuses to run before that because initView
     * reads mFragmentView.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    private View mFragmentView;
    private ListView lvShareCommentInfo;

    private int SNS_SHARE_ID;

    private List<ShareCommentInfo> shareCommentInfoList;

    /** 系统重建页面时用，参数从 getArguments() 取回 */
    public ShareCommentListTabFragment() {
    }

    /**
     * The id also goes into the arguments bundle so onCreate can read it back when the framework
     * recreates the fragment through the no-argument constructor.
     */
    public ShareCommentListTabFragment(int SNS_SHARE_ID) {
        this.SNS_SHARE_ID = SNS_SHARE_ID;
        Bundle args = new Bundle();
        args.putInt("SNS_SHARE_ID", SNS_SHARE_ID);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on every creation, so the id survives recreation of the
        // fragment.
        SNS_SHARE_ID = getArguments().getInt("SNS_SHARE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call; later calls return the same instance, so
        // the list and its adapter survive the fragment's view being torn down and rebuilt.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.tab_share_detail_item, container, false);
            isPrepared = true;
            /**
             * preload data
             */
            lazyLoad();
        }
        /**
         * The fragment has been initialized to be called, keep the current View
         */
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        // A view can have only one parent, and returning one still attached to an old container
        // would make the framework throw when it adds it again.
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        lvShareCommentInfo = (ListView) mFragmentView.findViewById(R.id.lv_share_comment);
    }

    private void initViewData() {
        //获取分享评论列表
        ProgressExecutor<Void> qryActSignInfos = new ProgressExecutor<Void>(
                getActivity()) {
            @Override
            public Void execute() throws Exception {
                Gson gson = new Gson();
                String shareCommentInfoUrl = "http://www.smr-app.example:82/sns/detail/qrySNSShareCommentInfoListPage?snsShareId="
                        + SNS_SHARE_ID;
                String restStrComment = HttpFactory.getHttp()
                        .getUrlContext(shareCommentInfoUrl);
                // The response must be a JSON object with a "shareCommentList" member or getString
                // throws; that member's JSON text is then parsed by Gson as an array of comments,
                // using the TypeToken to keep the List<ShareCommentInfo> element type.
                JSONObject caStrObject = new JSONObject(restStrComment);
                String shareCommentInfoStr = caStrObject
                        .getString("shareCommentList");
                Type shareCommentType = new TypeToken<List<ShareCommentInfo>>() {
                }.getType();
                shareCommentInfoList = gson.fromJson(shareCommentInfoStr,
                        shareCommentType);

                return null;
            }

            @Override
            public void doResult(Void t) {
                //分享评论列表
                ShareCommentListAdapter actCaptainAdapter = new ShareCommentListAdapter(
                        getActivity(), shareCommentInfoList);
                lvShareCommentInfo.setAdapter(actCaptainAdapter);
            }
        };

        qryActSignInfos.start();

    }

    private void initListener() {

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view exists, the inherited isVisible flag is set and mHasLoadedOnce
        // is false; initView must come before initViewData because doResult writes into
        // lvShareCommentInfo.
        if(!isPrepared||!isVisible||mHasLoadedOnce){
            return;
        }

        initView();
        initViewData();
        initListener();

    }
}
