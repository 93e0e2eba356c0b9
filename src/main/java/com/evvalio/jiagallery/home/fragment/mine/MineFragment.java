/*
 * Builds the personal-center tab, whose header, tab grid, message counters and rows change with
 * three user states: logged out, general user and designer. onCreateView wires the views, the two
 * adapters, the MinePresenter and a wheel picker. After that, onResume requests the user with
 * RequestUtil.getUser, and mCallBack re-reads the application's user and reruns initImgShow, which
 * recomputes every user-dependent part of the screen. Clicks go through one ClickEvents listener
 * and two adapter listeners, which mostly delegate to MinePresenter; the presenter calls back
 * through the IMineView methods here. EventBus carries red-point, location and city events, with
 * registration in onCreateView and unregistration in onDestroy.
 */
package com.evvalio.jiagallery.home.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.home.bean.MineItemBean;
import com.selsavex.android.data.entity.home.bean.MineMsgItemBean;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.BaiChuanManger;
import com.evvalio.jiagallery.diary.CheckInDiaryListMineActivity;
import com.evvalio.jiagallery.event.LocationEvent;
import com.evvalio.jiagallery.feedback.FeedbackActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.fragment.mine.adapter.MineAdapter;
import com.evvalio.jiagallery.home.fragment.mine.adapter.MineMsgAdapter;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.home.fragment.mine.events.CityChangedEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.EventShowRedPoint;
import com.evvalio.jiagallery.interaction.InteractionActivity;
import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.manager.PopManager;
import com.evvalio.jiagallery.manager.SpManager;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.mine.MemberShipCenterActivity;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyAuditingActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.center.IMineView;
import com.evvalio.jiagallery.mine.center.MinePresenter;
import com.evvalio.jiagallery.mine.order.DesignerOrderActivity;
import com.evvalio.jiagallery.mine.score.MyScoreActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserScore;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.MyShowHomeListActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.DecorationStatusWheelPicker;
import com.evvalio.jiagallery.widget.MineScrollView;
import com.evvalio.jiagallery.widget.dialogfragmnet.JiaUpdateDialogFragment;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IMineView so MinePresenter can ask for login, designer and user details and can ask
 * the fragment to open screens. Most display methods read mUserInfo directly, so they rely on it
 * being filled whenever the application reports a logged-in user.
 */
public class MineFragment extends BaseFragment implements IMineView {

    private MineScrollView mScrollView;
    private LinearLayout mLyMineTop;
    private TextView mCityTV;
    private TextView mTvGoInfo;
    private TextView mTvGoInfoRight;
    private ImageView mCityImg;
    private ImageView mSettingImg;
    private View mCtlyName;
    private JiaSimpleDraweeView mImgUserHead;
    private TextView mTvUserName;
    private ImageView mImgGoldDesigner;
    private ImageView mIsDesign;
    private LinearLayout mLyType;
    private ImageView mImgType;
    private TextView mTvTypeNo;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewMsg;
    private RelativeLayout mRLCheckInL1;
    private TextView tvDecorationStatus;
    private RelativeLayout mRLCheckInL2;
    private TextView mTvGheckIn2;
    private TextView mIsComplete;
    private RelativeLayout mRLCheckInL3;
    private RelativeLayout mRLCheckInL4;
    private RelativeLayout mRLCheckInL5;

    /**
     * Popup for choosing the decoration status. A selection goes to the presenter first, and the
     * shown text changes only when the presenter calls setDecorationSuccess.
     */
    private DecorationStatusWheelPicker wheelPicker;
    /**
     * The three lists are filled once in initData and never rebuilt, except for the counters. The
     * adapters are switched between them with setList instead of copying items.
     */
    ArrayList<MineItemBean> mUseItem = new ArrayList<>();
    ArrayList<MineItemBean> mUseDesignItem = new ArrayList<>();
    ArrayList<MineMsgItemBean> mUseMsgItem = new ArrayList<>();
    /**
     * Request code for the login screen started by isLogin. onActivityResult does not match it, so
     * its results fall through to super.
     */
    private static final int LOGIN_ACTION_REQUEST_CODE = 100;
    /**
     * Request code for the city picker. onActivityResult matches it and, on RESULT_OK, passes the
     * data to setCityData.
     */
    private static final int USER_SELECT_CITY_REQUEST_CODE = 1001;
    /**
     * These three values are returned by getUserType and select a branch in switchTypeShow.
     */
    private final int USER_TYPE_UNLOGIN = 0;
    private final int USER_TYPE_LOGIN_GENERAL = 1;
    private final int USER_TYPE_LOGIN_DESIGN = 2;
    /**
     * Taken from the application in onCreateView and replaced on each successful getUser callback.
     * When logged in, fields such as identity, designer and the new-item counts are read from it
     * without null checks.
     */
    private UserInfo mUserInfo;
    private MainApplication app;
    private MineAdapter mAdapter;
    private MineMsgAdapter mMsgAdapter;
    private ClickEvents mClickEvents;
    MinePresenter mPresenter;
    private SharePreferenceUtil mSharePreference;
    private EventShowRedPoint mShowRedPoint;
    /**
     * Records whether the last onResume saw a logged-in user. A later resume while logged out can
     * then reset the screen once to the logged-out look, instead of on every resume.
     */
    boolean hasLogin = false;
    /**
     * The index into this list is the decoration status code, so the list order must match the
     * codes the server uses.
     */
    List<String> decorationStatusList = new ArrayList<>();
    /**
     * The most recently picked or loaded status index. setDecorationSuccess copies it into
     * mUserInfo after the presenter saves it.
     */
    int decorationStatus;

    NumberShowPointListener mShowPointListener;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Guarded because the city view exists only after onCreateView has run, and this public setter
     * may be called before that.
     */
    public void setLocationCity(String city) {
        if (mCityTV != null)
            mCityTV.setText(city);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Registers for EventBus here; the matching unregister is in onDestroy. Events can
        // therefore reach onEvent for the whole life of the fragment.
        EventBus.getDefault().register(this);
        app = (MainApplication) getActivity().getApplicationContext();
        mUserInfo = app.getUserInfo();
        // Must be created before initView, which attaches it directly to the fans icon.
        mClickEvents = new ClickEvents();
        mPresenter = new MinePresenter(this);
        wheelPicker = new DecorationStatusWheelPicker(getActivity());
        // Stores the picked index first, so setDecorationSuccess can apply the same value once the
        // presenter reports that saving worked.
        wheelPicker.setItemSelectedListener(new DecorationStatusWheelPicker.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(String data, int position) {
                decorationStatus = position;
                mPresenter.setDecorationStatus(position);
            }
        });
        // Runs after the wheel picker is constructed, because it hands the finished list to the
        // picker.
        initDecorationStatusString();
        mSharePreference = new SharePreferenceUtil(getActivity());

        // The order matters. initData fills the lists that initAdapter passes to the adapters, and
        // initView assigns the view fields that initAdapter and initListener use. initImgShow
        // comes last because it reads both the adapters and the views.
        initData();
        initView(view);
        initAdapter();
        initListener();
        initImgShow();
        // Shows the saved city in full here, unlike setCityData, which shortens names longer than
        // three characters.
        String cityName = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
        mCityTV.setText(cityName);
        // The interaction data comes back through setInteractionData, which has an empty body in
        // this class.
        mPresenter.getInteractionData();
        return view;
    }

    /**
     * Four entries, indexed 0 to 3. For example, status code 2 shows the third string in the
     * header row.
     */
    private void initDecorationStatusString() {
        decorationStatusList.add("暂无装修计划");
        decorationStatusList.add("准备装修");
        decorationStatusList.add("正在装修");
        decorationStatusList.add("已经入住");
        wheelPicker.setDataList(decorationStatusList);

    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged in, the user is fetched again on every resume so the counts stay current.
        // The result arrives asynchronously in mCallBack, not in this method.
        if (MainApplication.getInstance().getLoginStatus()) {
            hasLogin = true;
            RequestUtil.getUser(MainApplication.getInstance().getUserId_2(), mCallBack, Util.getVersionName(getActivity()));
        } else {
            // Runs only after a logout since the last resume. initImgShow then redraws the screen
            // in the logged-out state.
            if (hasLogin) {
                hasLogin = false;
                initImgShow();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Toast.makeText(app, hidden + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The grid has four columns, so the seven general tabs fill one full row and a row of three,
     * and the six designer tabs fill four and two. The counters scroll horizontally.
     */
    private void initAdapter() {
        RecyclerView.LayoutManager manager1 = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(manager1);
        mAdapter = new MineAdapter(getActivity());
        mAdapter.setList(mUseItem);
        mRecyclerView.setAdapter(mAdapter);

        mMsgAdapter = new MineMsgAdapter(getActivity());
        RecyclerView.LayoutManager manager2 = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) manager2).setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewMsg.setLayoutManager(manager2);
        mMsgAdapter.setList(mUseMsgItem);
        mRecyclerViewMsg.setAdapter(mMsgAdapter);

    }

    /**
     * The order here is the contract with the grid click handler, which switches on position. For
     * example, position 3 opens presenter.toFutureHouse, so reordering these entries changes what
     * each tile opens.
     */
    void initGenaralTabsData() {
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p1, R.string.mine_appointment));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p2, R.string.my_quote));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p3, R.string.good_order));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p4, R.string.decoration_package));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p5, R.string.mine_center_my_showhome));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p6, R.string.mine_diary));
        mUseItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_p7, R.string.favorite));
    }

    /**
     * Positions 0 to 5 match cases 0 to 5 of the designer branch in the grid click handler.
     * Reordering this list changes which screen each tile opens.
     */
    void initDesignerTabsData() {
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d1, R.string.orders_manger));
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d2, R.string.work_manager));
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d9, R.string.favorite));
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d4, R.string.mine_card));
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d6, R.string.mine_center_my_showhome));
        mUseDesignItem.add(new MineItemBean(R.color.color_other_text, R.drawable.icon_mine_d7, R.string.mine_diary));
    }

    /**
     * Clears and rebuilds the four counters in a fixed order: comment, zan, collect, notice. The
     * message click handler passes the same position to InteractionActivity, so that screen relies
     * on this order.
     */
    void initNoticeData(UserInfo userInfo) {
        mUseMsgItem.clear();
        if (userInfo != null) {
            mUseMsgItem.add(new MineMsgItemBean(userInfo.getTotalcommentcount(), userInfo.getNewcommentcount(), R.string.comment));
            mUseMsgItem.add(new MineMsgItemBean(userInfo.getTotalvotecount(), userInfo.getNewvotecount(), R.string.zan));
            mUseMsgItem.add(new MineMsgItemBean(userInfo.getTotalcollectcount(), userInfo.getNewcollectcount(), R.string.collect));
            mUseMsgItem.add(new MineMsgItemBean(userInfo.getTotalmessagecount(), userInfo.getNewmessagecount(), R.string.mine_notice));
        } else {

            // With no user, every counter shows total 0 and new 0, which is the logged-out state.
            mUseMsgItem.add(new MineMsgItemBean(0, 0, R.string.comment));
            mUseMsgItem.add(new MineMsgItemBean(0, 0, R.string.zan));
            mUseMsgItem.add(new MineMsgItemBean(0, 0, R.string.collect));
            mUseMsgItem.add(new MineMsgItemBean(0, 0, R.string.mine_notice));
        }
        // Null during initData, which runs before initAdapter. In that case the list is only
        // filled and the adapter later receives it already complete.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once before the adapters exist, so the initNoticeData(null) call here only fills the
     * list.
     */
    private void initData() {
        initGenaralTabsData();
        initDesignerTabsData();
        initNoticeData(null);
    }

    /**
     * Returns early when the fragment is not attached, because this method is also reached from
     * the network callback and uses getContext and the views.
     */
    private void initImgShow() {
        if (!isAdded()) return;

        // Icons are drawn from an icon font through FontIconUtil rather than from bitmap
        // resources.
        mCityImg.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.color_other_text, "\ue7d9", R.dimen.padding_20));
        mSettingImg.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.color_other_text, "\ue85c", R.dimen.padding_20));
        initShowData();
        if (hasLogin) {
            initNoticeData(mUserInfo);
        } else {
            initNoticeData(null);
        }
        // isDesigner checks the login status first, so mUserInfo is read only while logged in.
        if (isDesigner() && mUserInfo.new_reservation_count > 0) {
            mAdapter.setDesignHasNewOrder(true);
        } else {
            mAdapter.setDesignHasNewOrder(false);
        }
        // A fresh event is built on each refresh but posted only when logged in. Logged-out
        // refreshes send no red-point update.
        mShowRedPoint = new EventShowRedPoint(false, 0);
        if (MainApplication.getInstance().getLoginStatus()) {
            // For general users, the adapter's decoration flag follows hasCoupon. Designers are
            // always forced to true just below.
            mAdapter.setHadDecoration(mUserInfo.hasCoupon);
            mTvGoInfo.setVisibility(View.VISIBLE);
            mTvGoInfoRight.setVisibility(View.VISIBLE);
            if (isDesigner()) {
                mAdapter.setHadDecoration(true);
            }
        } else {
            mTvGoInfo.setVisibility(View.GONE);
            mTvGoInfoRight.setVisibility(View.GONE);
        }
        if (MainApplication.getInstance().getLoginStatus()) {
            if (isDesigner()) {
                // Designer red point: shown when the new reservation, fan, interaction and message
                // counts add up to more than zero. For example, 0 + 2 + 0 + 0 = 2 shows it.
                if ((mUserInfo.new_reservation_count + mUserInfo.new_fan_count + mUserInfo.new_interaction_count + mUserInfo.newmessagecount) > 0) {
                    mShowRedPoint.setVisible(true);
                } else {
                    mShowRedPoint.setVisible(false);
                }
                //判断设计师资料是否填写完整
                if (mUserInfo.getDesigner().isDataComplete() && mUserInfo.getDesigner().getStatus().equals("A")) {
                    mIsComplete.setVisibility(View.INVISIBLE);
                } else {
                    mIsComplete.setVisibility(View.VISIBLE);
                }
            } else {
                mIsComplete.setVisibility(View.INVISIBLE);
                // General users see the point for the same non-zero sum or when hasCoupon is
                // false. A user with all counts at 0 and no coupon still sees it.
                if ((mUserInfo.new_reservation_count + mUserInfo.new_fan_count + mUserInfo.new_interaction_count + mUserInfo.getNewmessagecount()) > 0 || !mUserInfo.hasCoupon) {
                    mShowRedPoint.setVisible(true);
                } else {
                    mShowRedPoint.setVisible(false);
                }
            }
            // Delivered to every subscriber for this event type. This fragment receives it too,
            // because its own onEvent subscribes to Object.
            EventBus.getDefault().post(mShowRedPoint);
        }
        // Both calls run last because they depend on the login state and on mUserInfo having been
        // refreshed.
        initDecorationStatusShow();
        switchTypeShow(getUserType());
    }

    private void initShowData() {
        if (MainApplication.getInstance().getLoginStatus()) {
            // Identity "1" marks a designer, the same test isDesigner uses. The grid list chosen
            // here matches the mapping used in the click handler.
            if ("1".equals(mUserInfo.identity)) {
                //设计师
                mAdapter.setList(mUseDesignItem);
            } else {
                //普通用户
                mAdapter.setList(mUseItem);
            }
            // Copies the new interaction count into the application instance so it can be read
            // outside this fragment.
            MainApplication.getInstance().interactionCount = mUserInfo.new_interaction_count;
            mMsgAdapter.setList(mUseMsgItem);
        } else {
            mMsgAdapter.setList(mUseMsgItem);
        }
    }

    /**
     * Logged out gives 0, a logged-in designer gives 2, and any other logged-in user gives 1.
     */
    private int getUserType() {
        if (!MainApplication.getInstance().getLoginStatus()) {
            return USER_TYPE_UNLOGIN;
        }
        return isDesigner() ? USER_TYPE_LOGIN_DESIGN : USER_TYPE_LOGIN_GENERAL;
    }

    /**
     * First resets the shared widgets to the general-user look: no badges, yellow background and
     * default text colour. Each case changes only what differs, so moving from designer to logged
     * out leaves no red background or gold badge behind.
     */
    private void switchTypeShow(int userType) {
        mImgGoldDesigner.setVisibility(View.GONE);
        mIsDesign.setVisibility(View.GONE);
        mImgType.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.white, "\ue852", R.dimen.padding_20));
        mLyType.setBackgroundResource(R.drawable.shape_half_round_yellow);
        mTvUserName.setTextColor(getActivity().getResources().getColor(R.color.color_other_text));
        mTvGheckIn2.setText(getString(R.string.register_designer));
        switch (userType) {
            case USER_TYPE_UNLOGIN:
                mTvGoInfo.setVisibility(View.INVISIBLE);
                mImgUserHead.setImageUrl(String.format("res:///%s", R.drawable.icon_user));
                mTvUserName.setTextColor(getActivity().getResources().getColor(R.color.color_42be55));
                mTvUserName.setText(getActivity().getResources().getString(R.string.login_and_regidter));

                mTvTypeNo.setText("0");
                mAdapter.setList(mUseItem);
                mMsgAdapter.setList(mUseMsgItem);
                mRLCheckInL1.setVisibility(View.VISIBLE);
                mRLCheckInL2.setVisibility(View.GONE);
                mRLCheckInL5.setVisibility(View.VISIBLE);
                break;
            case USER_TYPE_LOGIN_GENERAL:
                mTvGoInfo.setVisibility(View.VISIBLE);
                mImgUserHead.setImageUrl(mUserInfo.photo_url);
                mTvUserName.setText(mUserInfo.nickname);
                // Values above 9999 keep all their digits and add a plus sign. For example, 12345
                // is shown as "12345+" and 9999 as "9999".
                if (mUserInfo.coin_count > 9999) {
                    mTvTypeNo.setText(mUserInfo.coin_count + "+");
                } else {
                    mTvTypeNo.setText(mUserInfo.coin_count + "");
                }
                mAdapter.setList(mUseItem);

                mRLCheckInL1.setVisibility(View.VISIBLE);
                mRLCheckInL2.setVisibility(View.VISIBLE);
                mRLCheckInL5.setVisibility(View.VISIBLE);
                break;
            case USER_TYPE_LOGIN_DESIGN:
                mTvGheckIn2.setText(getString(R.string.designer_data_change));
                mTvGoInfo.setVisibility(View.VISIBLE);
                // Designers show the photo and account name from their designer record instead of
                // the user's own, so mUserInfo.designer must be non-null in this branch.
                String photo = mUserInfo.designer.getPhoto();
                mImgUserHead.setImageUrl(photo);
                mTvUserName.setText(mUserInfo.designer.getAccountName());
                mIsDesign.setVisibility(View.VISIBLE);
                if (mUserInfo.designer_score > 9999) {
                    mTvTypeNo.setText(mUserInfo.designer_score + "+");
                } else {
                    mTvTypeNo.setText(mUserInfo.designer_score + "");
                }
                mAdapter.setList(mUseDesignItem);

                mRLCheckInL1.setVisibility(View.GONE);
                mRLCheckInL2.setVisibility(View.VISIBLE);

                // The gold badge appears only when the designer record exists and its golden flag
                // equals 1.
                if (mUserInfo.designer != null && mUserInfo.designer.getIsGoldenDesigner() == 1) {
                    mImgGoldDesigner.setVisibility(View.VISIBLE);
                } else {
                    mImgGoldDesigner.setVisibility(View.GONE);
                }

                mRLCheckInL5.setVisibility(View.VISIBLE);
                mLyType.setBackgroundResource(R.drawable.shape_half_round_red);
                mImgType.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.white, "\ue854", R.dimen.padding_20));
                break;
            default:
                break;
        }
    }


    /**
     * Every header view shares one listener, which tells them apart by view id in ClickEvents.
     */
    private void initListener() {
        mCityTV.setOnClickListener(mClickEvents);
        mSettingImg.setOnClickListener(mClickEvents);
        mImgUserHead.setOnClickListener(mClickEvents);
        mCtlyName.setOnClickListener(mClickEvents);
        mTvGoInfo.setOnClickListener(mClickEvents);
        mTvGoInfoRight.setOnClickListener(mClickEvents);
        mRLCheckInL1.setOnClickListener(mClickEvents);
        mRLCheckInL2.setOnClickListener(mClickEvents);
        mRLCheckInL3.setOnClickListener(mClickEvents);
        mRLCheckInL4.setOnClickListener(mClickEvents);
        mRLCheckInL5.setOnClickListener(mClickEvents);
        mLyType.setOnClickListener(mClickEvents);

        mAdapter.setOnItemClickListener(new MineAdapter.OnClickListener() {
            @Override
            public void onClick(MineItemBean bean, int position) {
                // The branch matches the list initShowData chose, because both use the same
                // identity test. Position is an index into that list.
                if (isDesigner()) {
                    switch (position) {
                        case 0: {
                            mPresenter.showMyDesignerOrders();
                            break;
                        }
                        case 1: {
                            //设计作品
                            mPresenter.showDesignCase();
                            break;
                        }
                        case 2: {
                            //收藏
                            mPresenter.showCollections();
                            break;
                        }
                        case 3: {
                            //名片
                            mPresenter.showBusinessCard();
                            break;
                        }
                        case 4: {
                            //我的秀场
                            mPresenter.showHome();
                            break;
                        }
                        case 5: {
                            //装修日记
                            mPresenter.goCheckInDiary();
                            break;
                        }
                        case 6: {
                            //会员中心
                            getActivity().startActivity(MemberShipCenterActivity.getStartIntent(getActivity()));
                            break;
                        }
                    }
                } else {
                    switch (position) {
                        case 0: {
                            //装修信息
                            mPresenter.decoration();
                            break;
                        }
                        case 1: {
                            mPresenter.showQuote();
                            break;
                        }
                        case 2: {
                            //我的订单
                            mPresenter.showMyOrders();
                            break;
                        }
                        case 3: {
                            //未来的家
                            mPresenter.toFutureHouse();
                            break;
                        }
                        case 4: {
                            mPresenter.showHome();
                            break;
                        }
                        case 5: {
                            //装修日记
                            mPresenter.goCheckInDiary();
                            break;
                        }
                        case 6: {
                            //收藏
                            mPresenter.showCollections();
                            break;
                        }
                    }
                }
            }
        });
        mMsgAdapter.setOnItemClickListener(new MineMsgAdapter.OnClickListener() {
            @Override
            public void onClick(MineMsgItemBean bean, int position) {
                // presenter.isLogin gates the click. The position (0 to 3, in initNoticeData
                // order) tells InteractionActivity which counter was tapped. Passing a negative
                // request code means no result comes back.
                if (mPresenter.isLogin()) {
                    getActivity().startActivityForResult(InteractionActivity.getStartIntent(getActivity(), position), -1);
                }
            }
        });

        mScrollView.setScrollViewListener(new MineScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MineScrollView scrollView, int x, int y, int oldX, int oldY) {
                // At the very top (y equal to 0) the header shows its background image; once
                // scrolled, it switches to the solid title-bar colour.
                if (y == 0) {
                    mLyMineTop.setBackgroundResource(R.drawable.mine_bg_top);
                } else {
                    mLyMineTop.setBackgroundResource(R.color.color_main_title_bar);
                }
            }
        });
    }

    /**
     * When logged out, opens the login screen and returns false, so callers just skip their
     * action. The user has to repeat the tap after logging in.
     */
    public boolean isLogin() {
        MainApplication app = (MainApplication) getActivity().getApplicationContext();
        if (!app.getLoginStatus()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN_ACTION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    private void initView(View view) {
        mScrollView = (MineScrollView) view.findViewById(R.id.scrollview);
        mLyMineTop = (LinearLayout) view.findViewById(R.id.ly_mine_top);
        mCityTV = (TextView) view.findViewById(R.id.text_view_1);
        mTvGoInfo = (TextView) view.findViewById(R.id.tv_go_info);
        mTvGoInfoRight = (TextView) view.findViewById(R.id.tv_go_info_right);
        mCityImg = (ImageView) view.findViewById(R.id.image_view);
        mSettingImg = (ImageView) view.findViewById(R.id.img_set);
        view.findViewById(R.id.img_go_fans).setOnClickListener(mClickEvents);
        mCtlyName = view.findViewById(R.id.ctly_name);
        mImgUserHead = (JiaSimpleDraweeView) view.findViewById(R.id.img_user_head);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mImgGoldDesigner = (ImageView) view.findViewById(R.id.is_gole_design);
        mIsDesign = (ImageView) view.findViewById(R.id.img_is_design);
        mLyType = (LinearLayout) view.findViewById(R.id.ly_type);
        mImgType = (ImageView) view.findViewById(R.id.img_type);
        mTvTypeNo = (TextView) view.findViewById(R.id.tv_type_no);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerViewMsg = (RecyclerView) view.findViewById(R.id.recycler_view1);
        mRLCheckInL1 = (RelativeLayout) view.findViewById(R.id.rl_mine_check_in_l1);
        tvDecorationStatus = (TextView) view.findViewById(R.id.tv_decoration_status);
        mRLCheckInL2 = (RelativeLayout) view.findViewById(R.id.rl_mine_check_in_l2);
        mTvGheckIn2 = (TextView) view.findViewById(R.id.tv_mine_check_in2);
        mIsComplete = (TextView) view.findViewById(R.id.tv_is_complete);
        mRLCheckInL3 = (RelativeLayout) view.findViewById(R.id.rl_mine_check_in_l3);
        mRLCheckInL4 = (RelativeLayout) view.findViewById(R.id.rl_mine_check_in_l4);
        mRLCheckInL5 = (RelativeLayout) view.findViewById(R.id.rl_mine_check_in_l5);

        View v_status_bar = view.findViewById(R.id.v_status);
        // From API 23 the spacer is shown and its height is set to the status bar height. The
        // layout params are changed before the first layout pass, so no setLayoutParams call is
        // made. Below API 23 the spacer is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v_status_bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = v_status_bar.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight(this.getActivity());
        } else {
            v_status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * mine bar 点击事件
     */
    class ClickEvents implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view. Ids without a case do nothing.
            switch (v.getId()) {
                case R.id.tv_go_info:
                case R.id.tv_go_info_right: {
                    //个人信息
                    if (isLogin()) {
                        if (isDesigner()) {
                            // Designer ids are parsed with Integer.valueOf, which throws
                            // NumberFormatException if user_id is not numeric.
                            startActivity(InfoDesignActivity.getStartIntent(getActivity(), Integer.valueOf(mUserInfo.user_id)));
                        } else {
                            startActivity(InfoUserActivity.getStartIntent(getActivity(), mUserInfo.user_id, mUserInfo.photo_url, mUserInfo.nickname));
                        }
                    }
                    break;
                }
                case R.id.img_go_fans: {
                    if (isLogin()) {
                        //我的粉丝
                        startActivity(UserFollowedActivity.getStartIntent(getActivity(),
                                MainApplication.getInstance().getUserId_2(), 1));
                    }
                    break;
                }
                case R.id.rl_mine_check_in_l2: {
                    if (isLogin()) {
                        if (isDesigner()) {
                            mPresenter.showUserinfo();
                        } else {
                            // A general user with a designer record in status "N" goes to the
                            // auditing page. With no record, or any other status, the user goes to
                            // the application form with their avatar.
                            Designer designer = MainApplication.getInstance().getUserInfo().designer;
                            //判断是否有填写过资料
                            if (designer != null && designer.getStatus().equals("N")) {
                                Intent intent = new Intent(getContext(), ApplyAuditingActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getActivity(),
                                        ApplyTobeDesignerActivity.class)
                                        .putExtra("avatar", mUserInfo.photo_url));
                            }
                        }
                    }
                    break;
                }
                case R.id.rl_mine_check_in_l3: {
                    //分享
                    ShareModel model = getShareModel();
                    Intent intent = ShareActivity.getStartIntent(getContext(), model);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                }
                case R.id.rl_mine_check_in_l1: {
                    //装修状态
                    if (isLogin()) {
                        // Uses the user's status as an index into the four-entry list, so a value
                        // outside 0 to 3 throws IndexOutOfBoundsException.
                        wheelPicker.setCurData(decorationStatusList.get(mUserInfo.getDecorationStatus()));
                        wheelPicker.showAtLocation(mRLCheckInL1.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                    break;
                }
                case R.id.rl_mine_check_in_l4: {
                    //意见反馈
                    if (isLogin()) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    }
                    break;
                }
                case R.id.img_set: {
                    //设置
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                }
                case R.id.img_user_head:
                case R.id.ctly_name: {
                    //点击头像
                    mPresenter.showUserinfo();
                    break;
                }
                case R.id.ly_type: {
                    //点击跳转到积分 积币
                    mPresenter.goTypePointAndGold();
                    break;
                }
                case R.id.text_view_1: {
                    //点击跳转城市选择页
                    startActivityForResult(CitySelectedActivity.getStartPageIntent(getActivity()), USER_SELECT_CITY_REQUEST_CODE);
                    break;
                }
                case R.id.rl_mine_check_in_l5: {
                    //版本更新
                    JiaUpdateDialogFragment dialogFragment = new JiaUpdateDialogFragment();
                    dialogFragment.show(getActivity().getSupportFragmentManager(), null);
                    break;
                }
            }
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showToast(int msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public String getPageId() {
        return "tab_wode";
    }

    @Override
    public String getName() {
        return getString(R.string.person_center);
    }

    @Override
    public boolean isDesigner() {
        // Checks login first so that identity is never read from the cached user after a logout.
        return MainApplication.getInstance().getLoginStatus() && "1".equals(mUserInfo.identity);
    }

    @Override
    public boolean hasQuote() {
        // This and the following getters read mUserInfo without checks. getDesignerid also needs a
        // designer record to be present.
        return mUserInfo.hasQuote;
    }

    @Override
    public String getUserid() {
        return mUserInfo.user_id;
    }

    @Override
    public String getDesignerid() {
        return mUserInfo.designer.getId();
    }

    @Override
    public String getUserAvatar() {
        return mUserInfo.photo_url;
    }

    @Override
    public void setUserScore(UserScore score) {

    }

    @Override
    public void showMyOrders() {
        BaiChuanManger.getInstance().showMyOrdersPage(getActivity(), null);
    }

    @Override
    public void showMyDesignerOrders() {
        startActivity(DesignerOrderActivity.getStartIntent(getActivity()));
    }

    @Override
    public void showHome() {
        Intent intent = new Intent(getActivity(), MyShowHomeListActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Acts only when the returned city differs from the saved one. It then saves the city, marks
     * it as changed and shows a shortened name. The CityChangedEvent it posts is handled in
     * onEvent, which notifies React Native and sets the city text again.
     */
    public void setCityData(Intent data) {
        String city = data.getStringExtra("city");
        if (!JiaLocationManager.getInstance().getUserSelectCity(getActivity()).equals(city)) {
            JiaLocationManager.getInstance().setUserSelectCity(city, getActivity());
            JiaLocationManager.getInstance().setUserSelectCityChange(true);
            mCityTV.setText(subUserSelectCity(city));
            EventBus.getDefault().post(new CityChangedEvent());
        }
    }

    /**
     * Names longer than three characters are cut to three and given an ellipsis, so "ABCDE"
     * becomes "ABC…". Names of three or fewer characters are left unchanged.
     */
    private String subUserSelectCity(String city) {
        return city.length() > 3 ? city.substring(0, 3) + "…" : city;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The only label is default, so every request code goes through the check below. Only a
        // successful city pick is handled here; everything else is passed to super.
        switch (requestCode) {
            default:
                if (resultCode == Activity.RESULT_OK && requestCode == USER_SELECT_CITY_REQUEST_CODE) {
                    setCityData(data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    @Override
    public void goSysMessage() {
        // The fixed URI parses to the path "/comment/sys/0" with no query. The "path" extra is
        // therefore "/comment/sys/0" and the "query" extra is null.
        String url = "tukuapp://comment/comment/sys/0";
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String query = uri.getEncodedQuery();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // An implicit intent matched by action. It needs an activity declared for this action, or
        // startActivity throws ActivityNotFoundException.
        intent.setAction("com.evvalio.jiagallery.action.COMMENTS");
        bundle.putString("userId", app.getUserInfo().user_id);
        bundle.putString("path", path + (query == null ? "" : "?" + query));
        bundle.putString("query", query);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void goCheckInDiary() {
        startActivity(CheckInDiaryListMineActivity.getStartIntent(getActivity()));
    }

    @Override
    public void goPoint() {
        startActivity(MyScoreActivity.getStartIntent(getActivity()));
    }

    @Override
    public void setDecorationSuccess() {
        // Called by the presenter after a status change is saved. It copies the picked index into
        // the cached user so the header and the next picker opening show the new value.
        if (mUserInfo != null) {
            mUserInfo.setDecorationStatus(decorationStatus);
            initDecorationStatusShow();
        }
    }

    /**
     * Designers and logged-out users see empty text. A general user sees the list entry for their
     * status index; the size check avoids indexing an empty list.
     */
    private void initDecorationStatusShow() {
        if (MainApplication.getInstance().getLoginStatus()) {
            if (isDesigner()) {
                tvDecorationStatus.setText("");
            } else {
                if (decorationStatusList.size() > 0) {
                    tvDecorationStatus.setText(decorationStatusList.get(mUserInfo.getDecorationStatus()) + "");
                }
            }
        } else {
            tvDecorationStatus.setText("");
        }

    }

    /**
     * 订阅收到交互有关的类，改变信息显示红点
     */
    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventShowRedPoint) {
            EventShowRedPoint eventShowRedPoint = (EventShowRedPoint) o;
            if (eventShowRedPoint.getType() == 1) {
                mAdapter.setHadDecoration(!eventShowRedPoint.getVisible());
                if (isDesigner()) {
                    mAdapter.setHadDecoration(true);
                }
            }
        } else if (o instanceof LocationEvent) {
            //修改mine 底图城市
            String cityName = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
            mCityTV.setText(cityName);
        } else if (o instanceof CityChangedEvent) {
            //修改rn地址
            String reactCityChanged = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
            WritableMap nativeParams = new WritableNativeMap();
            nativeParams.putString("city", reactCityChanged);
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.sendEventToRN("NativeLocationChange", nativeParams);
            mCityTV.setText(reactCityChanged);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On success the user is read from the application, not from the result object. A null user
     * leaves the screen as it is. Otherwise the decoration status is synced, the screen redrawn
     * and the popup check run.
     */
    CallBack mCallBack = new CallBack() {
        @Override
        public void onSuccess(Object result) {
            mUserInfo = app.getUserInfo();
            if (mUserInfo != null) {
                decorationStatus = mUserInfo.getDecorationStatus();
                initImgShow();
                PopManager.checkPop(getActivity());
            }
        }

        @Override
        public void onFailed(Object result) {
            // On failure the screen is still redrawn, using the previously cached user.
            Log.e("apidata", "fail get userinfo:" + mUserInfo.toString());
            initImgShow();
        }
    };

    @Override
    public void onDestroy() {
        // Drops the callback and unregisters from EventBus, ending the subscription started in
        // onCreateView.
        super.onDestroy();
        mCallBack = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shown at most once, because the "isShowBindPhone" flag is saved right after the dialog
     * opens. It appears only to a logged-in user whose phone is empty, and it is hosted by the
     * child fragment manager.
     */
    public void showBindPhoneDialog() {
        if (MainApplication.getInstance().getLoginStatus() && !SpManager.getBoolean("isShowBindPhone", false)) {
            if (app == null) return;
            UserInfo userInfo = app.getUserInfo();
            if (userInfo != null && TextUtils.isEmpty(userInfo.phone)) {
                BindPhoneWarningDialog dialog = new BindPhoneWarningDialog();
                dialog.show(getChildFragmentManager(), null);
                SpManager.setBoolean("isShowBindPhone", true);
            }
        }
    }

    /**
     * Builds a fixed share payload with the app's title, description, logo and download page URL.
     * It is passed to ShareActivity from the share row.
     */
    private ShareModel getShareModel() {
        ShareModel model = new ShareModel();
        model.title = res.getString(R.string.share_app_default);
        model.description = res.getString(R.string.share_app_title);
        model.applogoId = R.drawable.ic_share_logo;
        model.shareUrl = "http://app.example/landingpage/download";
        return model;
    }

    /**
     * Callers can register one implementation through setOnNumberShowPointListener. A new call
     * replaces the previous listener.
     */
    public interface NumberShowPointListener {
        public void setVisible(boolean show);
    }

    public void setOnNumberShowPointListener(NumberShowPointListener showPointListener) {
        this.mShowPointListener = showPointListener;
    }

    @Override
    public void setInteractionData(InteractionNnReadBaen bean) {

    }

    public void startAnim() {
    }
}
