/*
 * Shows a user's published works grouped into sections, with an optional designer header above
 * them. getInstance stores the owner id and a design flag as arguments. onCreateView reads them,
 * binds an InfoPresenter and attaches an InfoUserAdapter built on `mList`. It then asks for either
 * design info or general info, using a JSON body from getParams. onApiSuccess passes the reply to
 * dealResult, which rebuilds `mList` as up to four section entries before the adapter is notified.
 * setDesigner and setAdapterParams act on the adapter, so they have an effect only after
 * onCreateView has run.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.showhome.InfoProductionBean;
import com.selsavex.android.domain.mine.info.InfoPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.adapters.InfoUserAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NewEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class InfoShowHomeFragment extends BaseFragment implements InfoPresenter.InfoListener {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private InfoUserAdapter mAdapter;

    /**
     * Stores "owner_id" and "isdesign" as arguments, under the keys that onCreateView reads back.
     */
    public static InfoShowHomeFragment getInstance(String userId, boolean design){
        InfoShowHomeFragment homeFragment = new InfoShowHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("owner_id",userId);
        bundle.putBoolean("isdesign",design);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }
    private boolean mIsdesign;

    InfoPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
        // A new presenter is created and bound each time the view is created, before any request
        // is made.
        mPresenter = new InfoPresenter();
        mPresenter.setView(this);
        ownerId = getArguments().getString("owner_id");
        mIsdesign = getArguments().getBoolean("isdesign");
        View v =  inflater.inflate(R.layout.fragment_info_show_home,container,false);
        initAdapter();
        initView(v);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Design mode adds 46dp of bottom padding and loads design info. Otherwise the padding is
        // zero and general info is loaded.
        if(mIsdesign){
            mRecyclerView.setPadding(0,0,0, Util.dip2px(getActivity(),46));
            mPresenter.getDesignInfoData(getParams());
        }else {
            mRecyclerView.setPadding(0,0,0,0);
            mPresenter.getInfoData(getParams());
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
        return v;
    }

    /**
     * The list passed to the adapter. dealResult clears and refills it, and onApiSuccess then
     * notifies the adapter.
     */
    List<InfoProductionBean> mList = new ArrayList<>();
    /**
     * Adds one section per category whose count is above zero, in a fixed order: design cases
     * (type 0), show homes (1), diaries (2) and articles (3). Each section gets only its own count
     * and list. For counts 0, 3, 0 and 5, for example, `mList` ends with two entries, of types 1
     * and 3.
     */
    private void dealResult(InfoProductionBean bean) {
        mList.clear();
        if(bean.getDesignCaseCount()>0){
            InfoProductionBean infoProductionBean = new InfoProductionBean();
            infoProductionBean.setItemType(0);
            infoProductionBean.setDesignCaseCount(bean.getDesignCaseCount());
            infoProductionBean.setDesignCaseList(bean.getDesignCaseList());
            mList.add(infoProductionBean);
        }

        if(bean.getShowHomeCount() >0){
            InfoProductionBean infoProductionBean = new InfoProductionBean();
            infoProductionBean.setItemType(1);
            infoProductionBean.setShowHomeCount(bean.getShowHomeCount());
            infoProductionBean.setShowHomeList(bean.getShowHomeList());
            mList.add(infoProductionBean);
        }

        if(bean.getDiaryCount() > 0){
            InfoProductionBean infoProductionBean = new InfoProductionBean();
            infoProductionBean.setItemType(2);
            infoProductionBean.setDiaryCount(bean.getDiaryCount());
            infoProductionBean.setDiaryList(bean.getDiaryList());
            mList.add(infoProductionBean);
        }

        if(bean.getArticleCount() > 0){
            InfoProductionBean infoProductionBean = new InfoProductionBean();
            infoProductionBean.setItemType(3);
            infoProductionBean.setArticleCount(bean.getArticleCount());
            infoProductionBean.setArticleList(bean.getArticleList());
            mList.add(infoProductionBean);
        }
    }
    String ownerId;
    /**
     * The body always carries owner_id. user_id is added only when logged in.
     */
    private String getParams(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("owner_id",ownerId);
        if(MainApplication.getInstance().getLoginStatus()){
            map.put("user_id",MainApplication.getInstance().getUserId_2());
        }
        return Util.objectToJson(map);
    }

    private void initAdapter() {
        mAdapter = new InfoUserAdapter(mList);
        mAdapter.notifyDataSetChanged();
    }

    private void initView(View v){
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onApiSuccess(Object object) {
        // Replies that are not an InfoProductionBean, including null, are ignored, with no empty
        // view.
        if(object instanceof InfoProductionBean){
        InfoProductionBean bean = (InfoProductionBean) object;
        if(bean != null){
            dealResult(bean);
            mAdapter.notifyDataSetChanged();
        }
            // The placeholder is attached only when the adapter reports zero items after the
            // rebuild.
            if(mAdapter.getItemCount() == 0){
                NewEmptyView emptyView = new NewEmptyView(getActivity());
                emptyView.setTitle("TA和还没有发布过作品哦",false);
                mAdapter.setEmptyView(emptyView);
            }
        }
    }
    @Override
    public void onApiFailure() {

    }
    /**
     * Forwards to the adapter only once onCreateView has created it. Earlier calls are dropped.
     */
    public void setAdapterParams(int address,String providerId){
        if(mAdapter!= null){
            mAdapter.setParams(address,providerId);
        }
    }
    @Override
    protected String getObjectId() {
        return "0";
    }

    @Override
    protected String getPageId() {
        return "page_user_detail";
    }

    /**
     * Returns early when the fragment is detached. Otherwise it inflates a header, fills in
     * service area, description and fee, then installs it on the adapter. This needs `mAdapter`
     * and `mRecyclerView`, which onCreateView sets.
     */
    public void setDesigner(final Designer designer) {
        if (getActivity() == null) {
            return;
        }
        View header = getActivity().getLayoutInflater().inflate(R.layout.item_info_design_heard,null);
        TextView tv_area = (TextView) header.findViewById(R.id.tv_area);//服务区域
        TextView tv_info = (TextView)header.findViewById(R.id.tv_info);
        TextView tv_pay = (TextView) header.findViewById(R.id.tv_pay);
        header.findViewById(R.id.expand_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = InformationDetailsActivity.getStartIntent(getContext(),designer);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The expand button, which opens InformationDetailsActivity for this designer, is shown
        // only when the description has text.
        if(TextUtils.isEmpty(designer.getDescription())){
            header.findViewById(R.id.expand_btn).setVisibility(View.GONE);
        }else{
            header.findViewById(R.id.expand_btn).setVisibility(View.VISIBLE);
        }
        tv_info.setText(designer.getDescription());
        // A value of exactly 1 adds the cross-city marker after the service city. Any other value
        // shows the city alone.
        if (designer.getAcceptRemoteDesign() == 1) {
            tv_area.setText(designer.getServeCity()+" (接收跨城市)");
        } else {
            tv_area.setText(designer.getServeCity());
        }
        View layout1 = header.findViewById(R.id.ly1);
        //设计费用
        if(TextUtils.isEmpty(designer.getDesignFeeRange())){
            // The fee row is hidden when no fee range is given. Either way, the header is still
            // installed below.
            layout1.setVisibility(View.GONE);
        }else{
            layout1.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            String str_money = designer.getDesignFeeRange();
            if (TextUtils.isEmpty(str_money)) {
                str_money = "0";
            } else if(str_money.equals("价格面议")) {
                //do nothing
            } else {
                // Any fee text other than the literal "价格面议" is passed through the
                // design_fee_range_format1 string resource. That exact text is shown as it is.
                str_money = getResources().getString(R.string.design_fee_range_format1, str_money);
            }
            sb.append(str_money);
            tv_pay.setText((sb.toString()));}
            // The header is installed whether or not a fee is shown. Scrolling to position 0
            // brings it into view.
            mAdapter.setHeaderView(header);
            mRecyclerView.scrollToPosition(0);
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.mine.InfoShowHomeFragment");
    }

}
