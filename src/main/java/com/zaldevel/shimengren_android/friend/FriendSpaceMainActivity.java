/*
 * Shows another user's space: their profile counts, avatar, a follow toggle and a paged list of
 * their activity entries, which open event or travelogue detail screens. onCreate reads the target
 * user id, binds views, starts one background load that fetches the profile and first page of
 * entries, then wires listeners. The fields friend, userDynamicAllInfos, pageNumber and pageTotal
 * are shared by the initial load, the bottom-scroll pager in refreshDynamic and the follow button.
 * Paging state is taken from each server reply rather than only from the requested page, and later
 * pages are appended to the same list the adapter was built over.
 */
package com.zaldevel.shimengren_android.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.http.RelationService;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.entity.Friend;
import com.zaldevel.shimengren_android.friend.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.scrollbottomscrollview.ScrollBottomScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 名称：FriendSpaceMainActivity.java<br>
 * 说明：好友空间主页
 */
public class FriendSpaceMainActivity extends Activity {
    private TextView tvGz;
    private TextView tvFs;
    private LinearLayout llFriendSpaceAtt;
    private LinearLayout llFriendSpaceFans;
    private ImageView imgTx;
    private Button btnGz;
    private ListView lvFriendDt;
    private ScrollBottomScrollView sbsvFriend;

    private Friend friend;
    private List<UserDynamicInfo> userDynamicAllInfos; // 动态信息
    private FriendSpaceAdapter adapter;
    private int tagUserId;

    /**
     * Current page of the entry list; overwritten by each server reply, bumped by the
     * bottom-scroll listener, and rolled back when a page fails or runs past the end.
     */
    private int pageNumber = 1;
    /**
     * Kept large until the first reply supplies the real total, so the last-page check in
     * refreshDynamic cannot stop paging before totals are known.
     */
    private int pageTotal = 9999; // 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, as Android rejects window
        // features once content is set.
        setContentView(R.layout.friend_space);

        // Order matters: initData supplies tagUserId for the URL built in initViewData, and
        // initView must bind the views before initViewData's result handler and initListener use
        // them.
        initData();
        initView();
        initViewData();
        initListener();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry an int extra named tagUserId; if it is absent the cast
        // and unboxing fail and onCreate throws.
        tagUserId = (Integer) extras.get("tagUserId"); // 被点击好友的Id
    }

    private void initView() {
        tvGz = (TextView) findViewById(R.id.tv_friendspace_attention);
        tvFs = (TextView) findViewById(R.id.tv_friendspace_fans);
        llFriendSpaceAtt = (LinearLayout) findViewById(R.id.ll_friend_space_att);
        llFriendSpaceFans = (LinearLayout) findViewById(R.id.ll_friend_space_fans);
        imgTx = (ImageView) findViewById(R.id.img_friendspace_portrait);
        btnGz = (Button) findViewById(R.id.btn_friendspace_follow);
        lvFriendDt = (ListView) findViewById(R.id.lv_friendspace);
        sbsvFriend = (ScrollBottomScrollView) findViewById(R.id.sv_friendspace);
    }

    private void initViewData() {
        // Created here once and never replaced, so the adapter and later page loads all work on
        // this one list instance.
        userDynamicAllInfos = new ArrayList<UserDynamicInfo>(); // 动态信息

        // 获取用户信息
        ProgressExecutor<Void> getFriend = new ProgressExecutor<Void>(this) {
            @Override
            public Void execute() throws Exception {

                // 根据userid，查询用户信息
                String url = "http://www.travelapp.example:82/auth/getUserInfoByTagUserId?userId="
                        + User.user.getUSER_ID() + "&tagUserId=" + tagUserId
                        + "&securityPassword="
                        + User.user.getLOGIN_PASSWORD();
                // The first request carries no page parameter, so the page returned is whatever
                // the server treats as the default; its number is read back below.
                String str = HttpFactory.getHttp().getUrlContext(url);
                JSONObject object = new JSONObject(str);
                // Both fields are read before the flag is checked, so a reply without userInfo
                // throws even when isSuccess is false.
                boolean isSuccess = object.getBoolean("isSuccess");
                String friendStr = object.getString("userInfo");
                // On a failed lookup friend stays null, which makes doResult skip all view setup
                // and leaves the follow button inert.
                if (isSuccess) {
                    Gson gson = new Gson();
                    friend = gson.fromJson(friendStr, Friend.class);
                    // 查询用户动态
                    String dynamicListUrl = "http://www.travelapp.example:82/sns/relation/list/qryUserDynamicInfoListPage"
                            + "?userId=" + User.user.getUSER_ID()
                            + "&securityPassword="
                            + User.user.getLOGIN_PASSWORD() + "&tagUserId="
                            + friend.getUSER_ID();
                    String dynamicListStr = HttpFactory.getHttp().getUrlContext(
                            dynamicListUrl);
                    JSONObject dynamicObject = new JSONObject(dynamicListStr);
                    String userDynamicInfoString = dynamicObject
                            .getString("userDynamicInfoList");
                    // The server's page numbers replace the local ones, so later bottom scrolls
                    // continue from the page actually returned.
                    pageNumber = dynamicObject.getInt("pageNumber");
                    pageTotal = dynamicObject.getInt("totalPageNumber");
                    Type dynamicType = new TypeToken<Vector<UserDynamicInfo>>() {
                    }.getType();
                    // A first page replaces any earlier entries instead of appending, so reloading
                    // page 1 never duplicates items.
                    if (pageNumber == 1) {
                        userDynamicAllInfos.clear();
                    }
                    Vector<UserDynamicInfo> vData = gson.fromJson(
                            userDynamicInfoString, dynamicType);
                    userDynamicAllInfos.addAll(vData);
                }

                return null;
            }

            @Override
            public void doResult(Void t) {
                // friend is null when the lookup failed, so the title, counts, avatar and adapter
                // are only set up for a loaded profile.
                if (friend != null) {
                    new Title(FriendSpaceMainActivity.this,
                            friend.getUSER_NAME());
                    // 设置关注数和粉丝数
                    tvGz.setText(friend.getFANTO() + "");
                    tvFs.setText(friend.getBEFAN() + "");
                    int isFan = friend.getIS_FAN();
                    // IS_FAN above zero means the current user already follows this person, so the
                    // button offers to cancel; zero or less offers to follow.
                    if (isFan > 0) {
                        btnGz.setText("取消关注");
                        btnGz.setBackgroundResource(R.drawable.friend_cancle_btn);
                    } else {
                        btnGz.setText("+ 关注");
                        btnGz.setBackgroundResource(R.drawable.friend_att_btn);
                    }
                    // 设置用户头像
                    String picUrl = "http://www.travelapp.example/FileServer"
                            + friend.getBIG_USER_PIC();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // 得到缓存图片
                    DisplayImageOptions options = ((SmrApplication) getApplicationContext())
                            .getImageOptions(180);
                    imageLoader.displayImage(picUrl, imgTx, options);
                    // 动态信息ListView
                    adapter = new FriendSpaceAdapter(FriendSpaceMainActivity.this,
                            userDynamicAllInfos);
                    lvFriendDt.setAdapter(adapter);
                }

            }

        };
        getFriend.start();

    }

    private void initListener() {
        sbsvFriend.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                // The page is advanced before refreshDynamic runs, which either loads it or pulls
                // it back to the last page.
                pageNumber = pageNumber + 1;
                // 重新加载ListView
                refreshDynamic();
            }
        });
        // 动态listview
        lvFriendDt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                final UserDynamicInfo userDynamicInfo = (UserDynamicInfo) parent
                        .getItemAtPosition(position);
                // Entries of type H are events and need a detail fetch first; any other entry with
                // a non-empty CONTENT_ID opens directly as a travelogue.
                String type = userDynamicInfo.getTYPE();
                if ("H".equals(type)) { // 跳转活动
                    ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
                            FriendSpaceMainActivity.this) {
                        // Set in execute from the fetched event's STATUS and read later in
                        // doResult, where it is sent to the detail screen as the hdzt extra.
                        private int hdzt;

                        @SuppressLint("NewApi")
                        @Override
                        public Huodong_Xq execute() throws Exception {
                            String HdListUrl = "http://www.travelapp.example:82/act/detail/getActInfoByActId"
                                    + "?actId="
                                    + userDynamicInfo.getCONTENT_ID();
                            String HdListStr = HttpFactory.getHttp()
                                    .getUrlContext(HdListUrl);
                            JSONObject HdListJson = new JSONObject(HdListStr);
                            String actInfo = HdListJson.getString("actInfo");
                            Gson gson = new Gson();
                            Huodong_Xq xq = gson
                                    .fromJson(actInfo, Huodong_Xq.class);
                            hdzt = xq.getSTATUS();
                            // 判断登陆用户是否报名活动
                            if (User.user != null
                                    && !Utils.obj2Str(
                                            User.user.getUSER_NAME()).isEmpty()) {
                                // 判断用户是否报名过活动
                                String checkActSignInfoUrl = "http://www.travelapp.example:82/act/detail/checkActSignInfo?actId="
                                        + userDynamicInfo.getCONTENT_ID()
                                        + "&userId=" + User.user.getUSER_ID();
                                String checkActSignInfoStr = HttpFactory
                                        .getHttp().getUrlContext(
                                                checkActSignInfoUrl);
                                JSONObject checkActSignInfoJson = new JSONObject(
                                        checkActSignInfoStr);
                                // 将是否报名放入Application
                                SmrApplication.isBm = checkActSignInfoJson.getBoolean("isSuccess");
                            } else {
                                SmrApplication.isBm = false;
                            }

                            return xq;
                        }

                        @Override
                        public void doResult(Huodong_Xq t) {
                            Intent intent = new Intent();
                            intent.setClass(FriendSpaceMainActivity.this,
                                    HuodongXqMainActivity.class);
                            // The whole event object is passed along with its status and id;
                            // Huodong_Xq must therefore be serializable or parcelable for putExtra
                            // to accept it.
                            intent.putExtra("huodongxiangqing", t);
                            intent.putExtra("hdzt", hdzt);
                            intent.putExtra("ACT_ID", t.getACT_ID());
                            startActivity(intent);
                        }
                    };
                    startHdxqActivity.start();

                } else if (userDynamicInfo != null
                        && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID())
                                .isEmpty()) { // 跳转游记
                    // Travelogues are identified by CONTENT_ID and shown with the entry TITLE,
                    // without any network call from this screen.
                    Intent intent = new Intent(FriendSpaceMainActivity.this,
                            YoujiXqActivity.class);
                    intent.putExtra("title", userDynamicInfo.getTITLE());
                    intent.putExtra("articleId", userDynamicInfo.getCONTENT_ID());
                    startActivity(intent);
                }
            }
        });

        // 关注按钮
        btnGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 资料还没加载到时无法关注
                if (friend == null) {
                    return;
                }
                // Following requires a logged-in user with a non-empty name; anyone else is sent
                // to LoginActivity instead of making a request.
                if (User.user != null
                        && !(Utils.obj2Str(User.user.getUSER_NAME())
                                .isEmpty())) {
                    ProgressExecutor<Object[]> btnGzPe = new ProgressExecutor<Object[]>(
                            FriendSpaceMainActivity.this) {
                        // These fields capture the state at click time; isFan in particular is the
                        // value before the request, so both execute and doResult decide the
                        // direction from it even after IS_FAN changes.
                        int userId = User.user.getUSER_ID();
                        int isFan = friend.getIS_FAN();
                        int attId = Integer.valueOf(friend.getUSER_ID());
                        String securityPassword = User.user
                                .getLOGIN_PASSWORD();
                        // Stays false unless operAttention reports success, so a failed or
                        // rejected request leaves the button and IS_FAN unchanged.
                        boolean isOk = false;

                        @Override
                        public Object[] execute() throws Exception {
                            // For example, with isFan 1 the call sends CANCLE and on success
                            // IS_FAN becomes 0, so the next click sends ADD.
                            if (isFan > 0) {
                                // 取消关注
                                isOk = RelationService.operAttention(userId,
                                        attId, securityPassword,
                                        "CANCLE");
                                if (isOk) {
                                    friend.setIS_FAN(0);
                                }
                            } else {
                                // 加关注
                                isOk = RelationService.operAttention(userId,
                                        attId, securityPassword,
                                        "ADD");
                                if (isOk) {
                                    friend.setIS_FAN(1);
                                }
                            }

                            return null;
                        }

                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void doResult(Object[] t) {
                            // The button is switched to the opposite of the state captured at
                            // click time, and IS_FAN is set again here to match it.
                            if (isOk) {
                                if (isFan > 0) {
                                    // 取消关注
                                    btnGz.setText("+ 关注");
                                    btnGz.setBackgroundResource(R.drawable.friend_att_btn);
                                    friend.setIS_FAN(0);
                                } else {
                                    btnGz.setText("取消关注");
                                    btnGz.setBackgroundResource(R.drawable.friend_cancle_btn);
                                    friend.setIS_FAN(1);
                                }
                            }

                        }
                    };
                    btnGzPe.start();
                } else {
                    Intent intent = new Intent(FriendSpaceMainActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 关注LinearLayout
        llFriendSpaceAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendSpaceMainActivity.this,
                        FriendFansActivity.class);
                // 传递被点击的好友ID过去
                intent.putExtra("tagUserId", tagUserId);
                // 传递点击类型：关注 or 粉丝
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        // 粉丝LinearLayout
        llFriendSpaceFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendSpaceMainActivity.this,
                        FriendFansActivity.class);
                // 传递被点击的好友ID过去
                intent.putExtra("tagUserId", tagUserId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

    }

    /**
     * 名称：refreshDynamic() <br>
     * 描述：刷新好友动态的ListView<br>
     * 返回类型：void<br>
     */
    private void refreshDynamic() {
        // For example, with pageTotal 3 and pageNumber 3, a bottom scroll makes it 4, which is
        // over the total, so it drops back to 3 and no request is sent.
        if (pageNumber > pageTotal) {
            // 已过最后一页：页码退回最后一页，不再往后涨
            pageNumber = pageTotal;
            DialogUtils.showShortToast(FriendSpaceMainActivity.this, "已到最后一页");
        } else {
            // 获取用户动态
            ProgressExecutor<Void> getFriend = new ProgressExecutor<Void>(this) {
                /** 取到的动态，在主线程放进列表 */
                private Vector<UserDynamicInfo> vData;

                @Override
                public Void execute() throws Exception {

                    Gson gson = new Gson();

                    // 查询用户动态
                    String dynamicListUrl = "http://www.travelapp.example:82/sns/relation/list/qryUserDynamicInfoListPage"
                            + "?userId=" + User.user.getUSER_ID()
                            + "&securityPassword="
                            + User.user.getLOGIN_PASSWORD() + "&tagUserId="
                            + friend.getUSER_ID() + "&pageNumber="
                            + pageNumber;
                    String dynamicListStr = HttpFactory.getHttp().getUrlContext(
                            dynamicListUrl);
                    JSONObject dynamicObject = new JSONObject(dynamicListStr);
                    String userDynamicInfoString = dynamicObject
                            .getString("userDynamicInfoList");
                    // Like the first load, the reply's page number and total replace the local
                    // values, so the next pass of the last-page check uses current totals.
                    pageNumber = dynamicObject.getInt("pageNumber");
                    pageTotal = dynamicObject.getInt("totalPageNumber");
                    Type dynamicType = new TypeToken<Vector<UserDynamicInfo>>() {
                    }.getType();
                    vData = gson.fromJson(userDynamicInfoString, dynamicType);
                    return null;
                }

                @Override
                public void doResult(Void t) {
                    // pageNumber here is the value the reply wrote in execute, so a server that
                    // returns page 1 resets the list rather than appending to it.
                    if (pageNumber == 1) {
                        userDynamicAllInfos.clear();
                    }
                    userDynamicAllInfos.addAll(vData);
                    // The adapter was built over this same list in the first load's doResult, so
                    // refreshing assumes that load already produced a profile.
                    adapter.notifyDataSetChanged();
                }

                // For example, a failed request for page 3 leaves pageNumber at 2, so the next
                // bottom scroll asks for page 3 again instead of skipping it.
                @Override
                public void doException(Exception ex) {
                    // 这一页没有加载到：退回，滚到底部时重新加载这一页
                    pageNumber = pageNumber - 1;
                    super.doException(ex);
                }

            };
            getFriend.start();
        }
    }
}
