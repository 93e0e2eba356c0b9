/*
 * Shows one strategy article with its cover header, content list, comments and a bottom action
 * bar. onCreate hides the content, shows a progress dialog and has a StrategyDetailPresenter,
 * bound to this activity as its view, request the detail. setStrategy, the view callback that
 * takes the loaded StrategyDetail, fills the header, inflates the bottom bar and hands the detail
 * to the adapter. The strategyDetail field it stores is the state that nearly every click handler
 * and getter reads. The app-bar offset listener tracks whether the header is expanded or folded,
 * and that status picks the toolbar icon colours.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.strategy.StrategyDetail;
import com.selsavex.android.domain.strategy.IStrategyDetailPresenter;
import com.selsavex.android.domain.strategy.StrategyDetailPresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.diary.DiaryBrowDialogFragment;
import com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.view.UserInfoBarView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view, the comment fragment's listener and the click listener for the
 * bottom-bar free-quotation, vote and comment buttons.
 */
@NBSInstrumented
public class StrategyDetailActivity extends BaseActivity implements
		IStrategyDetailPresenter.IStrategyDetailView,
		CommentFragment.CommentFragmentListener,View.OnClickListener {

	/**
	 * Compared with the loaded detail's type in setStrategy; a match gives the list a white
	 * background.
	 */
	public static final int TOPIC_TYPE = 1;
	/**
	 * Default type reported by strategyType() until setStrategy replaces it with the loaded type.
	 */
	public static final int ARTICLE_TYPE = 2;
	/**
	 * Returned by getRefreshPageSize as the comment page size.
	 */
	public static final int SHOW_COMMENT_COUNT = 2;
	/**
	 * Request code used by navigateToLogin; onActivityResult has no case for it, so returning from
	 * login reloads nothing.
	 */
	private static final int REQUSTCODE_LOGIN = 100;

	/**
	 * Entity type passed with every voteAdd and voteCancel call from clickZan.
	 */
	private static final String ENTITY_TYPE = "4";
	/**
	 * Request code for the comment screen; onActivityResult reloads comments only when that screen
	 * returns RESULT_OK.
	 */
	private static final int REQ_CODE_COMMENT = 101;

	public NBSTraceUnit _nbs_trace;

	StrategyDetailAdapter adapter;
	ImageButton backBtn;
	View contentView;
	ImageView shareBtn;
	ImageView collectBtn;
	private ShareModel shareModel;
	JiaSimpleDraweeView coverImage;
	RecyclerView recyclerView;

	StrategyDetailPresenter presenter;
	/**
	 * Caches the resolved id; 0 means not resolved yet, so strategyId() retries the intent extras.
	 */
	private int mStrategyId;
	private int strategyType = ARTICLE_TYPE;
	/**
	 * Extra key written by getStartIntent and read first by strategyId().
	 */
	static final String INTENT_STRATEGY_ID = "strategy_id";
	/**
	 * Null until setStrategy runs; the share, vote, comment, reservation and collect paths
	 * dereference it.
	 */
	StrategyDetail strategyDetail;
	private TextView tvTitle;
	Drawable drawableCommentGreen;
	private UserInfoBarView barView;
	private AppBarLayout mAppBarLayout;
	private TextView mUserName;
	private SimpleDraweeView mImgHeard1;
	private View tranBar;
	/**
	 * appbar_status holds one of these two values; it starts folded and the offset listener
	 * switches it.
	 */
	private final int APPBARL_STATUS_FOLD=0;
	private final int APPBARL_STATUS_DEVELOP=1;
	private int appbar_status=APPBARL_STATUS_FOLD;
	private ImageView designerFlag;
	TextView mTvCollectCount;


	/**
	 * These footer checkboxes stay null until setStrategy inflates the ViewStub, which is why
	 * checkAppBarStatus returns early while mCBCollect is null.
	 */
	CheckBox mCBVoteCount;
	CheckBox mCBCommentCount;
	CheckBox mCBCollect;

	/**
	 * Created on first use and reused for every later comment or reply.
	 */
	private CommentFragment commentFragment;
	private ProgressDialog progressDialog;


	/**
	 * Builds an explicit intent whose int extra strategyId() reads back.
	 */
	public static Intent getStartIntent(Context context, int strategyId) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_STRATEGY_ID, strategyId);
		intent.setClass(context, StrategyDetailActivity.class);
		return intent;
	}

	/**
	 * When the detail is not loaded yet, the fragment targets fall back to empty strings. A null
	 * item opens a new top-level comment; a non-null item makes the fragment reply to it.
	 */
	private void showCommentFragment(CommentResponse.CommentItem item) {
		if (commentFragment == null) {
			commentFragment = new CommentFragment();
			commentFragment.setCommentFragmentListener(this);
		}
		commentFragment.setTargetId(strategyDetail == null?"":strategyDetail.getId());
		commentFragment.setTargetObject(strategyDetail == null?"":String.valueOf(strategyDetail.getType()));
		commentFragment.setTargetTitle(strategyDetail == null?"":strategyDetail.getTitle());
		commentFragment.setCurrentCommentItem(item);
		commentFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * With no user id the user is sent to login. Tapping one's own comment opens a fresh comment
	 * instead of a reply to oneself; for example, sender id equal to userId() passes null to
	 * showCommentFragment.
	 */
	public void commentOrReplay(CommentResponse.CommentItem item){
		if(TextUtils.isEmpty(userId())){
			navigateToLogin();
		}else if(!LoginStatus.loginStatus(getContext())){
		}else if(item != null && item.getSenderId().equals(userId())){
			showCommentFragment(null);
		}else {
			showCommentFragment(item);
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the whole creation is timed;
		// activityCreateEndIns closes it at the end.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);

		//set the view
		contentView = LayoutInflater.from(this).inflate(R.layout.layout_strategy_detail, null);
		// Kept hidden until setStrategy reveals it, so the empty layout is not shown while
		// loading.
		contentView.setVisibility(View.GONE);
		mHolder = new BaseViewHolder(contentView);
		// Registration lets onEvent receive ShareEvent posts; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setContentView(contentView);

		drawableCommentGreen = new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.icon_7cb342), "\ue63a", getResources().getDimension(R.dimen.text_size_24)));

		//get the toolbar info
		tvTitle = (TextView) findViewById(R.id.title);
		backBtn = (ImageButton) findViewById(R.id.ibtn_back);
		backBtn.setOnClickListener(backListener);
		mImgHeard1= (SimpleDraweeView) findViewById(R.id.img_heard1);
		mUserName= (TextView) findViewById(R.id.tv_user_name);
		designerFlag= (ImageView) findViewById(R.id.row_flag_top);

		shareBtn = (ImageView) findViewById(R.id.ibtn_right);
		shareBtn.setOnClickListener(shareListener);
		collectBtn = (ImageView) findViewById(R.id.tv_collect);
		mTvCollectCount= (TextView) getView(R.id.collect_count);
		collectBtn.setOnClickListener(collectListener);

		recyclerView = (RecyclerView) findViewById(R.id.strategy_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(false);
		// A 5-pixel top padding; with clipToPadding false, rows scroll through the padded area
		// instead of being cut off at it.
		recyclerView.setPadding(0, 5, 0, 0);
		recyclerView.setClipToPadding(false);

		adapter = new StrategyDetailAdapter(this);
		recyclerView.setAdapter(adapter);

		// The presenter is bound to this view before the load request is issued.
		presenter = new StrategyDetailPresenter();
		presenter.setView(this);
		presenter.getStrategyDetail();

		// Dismissed by setStrategy on success or by getStrategyFailure.
		progressDialog = new ProgressDialog(this);
		progressDialog.show();

		tranBar = findViewById(R.id.tranbar);
		// From API 23 on, the status bar is handled by StatusBarUtils and the tranBar view is
		// shown in its place; below 23 tranBar is removed.
		if (Build.VERSION.SDK_INT >= 23) {
			StatusBarUtils.setStatusBarHid(this);
			tranBar.setVisibility(View.VISIBLE);
		} else {
			tranBar.setVisibility(View.GONE);
		}
		coverImage = (JiaSimpleDraweeView) findViewById(R.id.cover_image);

		barView = (UserInfoBarView) findViewById(R.id.user_bar);
		mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		// An offset of 0 means fully expanded; an absolute offset at or past the total scroll
		// range means fully folded. In-between offsets keep the previous status, so with a range
		// of 300, an offset of -120 changes nothing and -300 sets FOLD.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if(verticalOffset==0){
					appbar_status=APPBARL_STATUS_DEVELOP;

				}else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
					appbar_status=APPBARL_STATUS_FOLD;
				}
				checkAppBarStatus(appbar_status);
			}
		});
		NBSAppInstrumentation.activityCreateEndIns();
	}



	/**
	 * Folded uses black toolbar icons and shows the avatar, name and, for designer articles, the
	 * designer flag; expanded uses white icons and hides all three. In both branches the footer
	 * collect checkbox keeps the black icon. Does nothing until setStrategy has stored the detail
	 * and inflated the footer.
	 */
	private void checkAppBarStatus(int APPBARL_STATUS){
		if (strategyDetail == null || mCBCollect == null) return;
		switch (APPBARL_STATUS){

			case APPBARL_STATUS_FOLD://折叠
				backBtn.setImageResource(R.drawable.icon_back_black);
				shareBtn.setImageResource(R.drawable.icon_share_black);
				if(isCollected()){
					collectBtn.setImageResource(R.drawable.icon_collected_black);
					mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
				}else{
					collectBtn.setImageResource(R.drawable.icon_collect_black);
					mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);

				}

				mTvCollectCount.setTextColor(getResources().getColor(R.color.color_333333));

				mImgHeard1.setVisibility(View.VISIBLE);
				mUserName.setVisibility(View.VISIBLE);
				if(strategyDetail.getDesigner() != null){
					designerFlag.setVisibility(View.VISIBLE);
				}else {
					designerFlag.setVisibility(View.GONE);
				}
				break;
			case APPBARL_STATUS_DEVELOP://展开
				backBtn.setImageResource(R.drawable.icon_back_while);
				shareBtn.setImageResource(R.drawable.icon_share_while);

				if(isCollected()){

					collectBtn.setImageResource(R.drawable.icon_collected_white);
					mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);

				}else{

					collectBtn.setImageResource(R.drawable.icon_collect_while);
					mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);

				}

				mTvCollectCount.setTextColor(getResources().getColor(R.color.white));


				mImgHeard1.setVisibility(View.GONE);
				mUserName.setVisibility(View.GONE);
				designerFlag.setVisibility(View.GONE);
				break;
		}
	}

	private BaseViewHolder mHolder;

	@Override
	public int strategyId() {
		if (mStrategyId == 0) {
			mStrategyId = getIntent().getIntExtra(INTENT_STRATEGY_ID, 0);
		}
		if (mStrategyId == 0) {
			String strategyUrl = getIntent().getStringExtra("data");
			mStrategyId = TextUtils.isEmpty(strategyUrl) ? 0 : Integer.valueOf(strategyUrl);
		}
		return mStrategyId;
	}

	@Override
	public int strategyType() {
		return strategyType;
	}

	@Override
	public String userId() {
		return MainApplication.getInstance().getUserId_2();
	}

	@Override
	public String device() {
		return Util.getDeviceId(this);
	}

	@Override
	public boolean isCollected() {
		return strategyDetail.isCollect();
	}

	@Override
	public void setStrategy(StrategyDetail strategyDetail) {
		initHeaderView(strategyDetail);
		// A topic gets a white list background.
		strategyType = strategyDetail.getType();
		if (strategyType == TOPIC_TYPE) {
			recyclerView.setBackgroundResource(R.color.white);
		}
		// The event code string is passed through as is; the last argument is empty here.
		RequestUtil.userGoldCoinsApi(userId(), "XW00008", String.valueOf(strategyDetail.getId()), "");

		if (progressDialog.isShowing()) progressDialog.dismiss();
		if(contentView.getVisibility()!= View.VISIBLE){
			contentView.setVisibility(View.VISIBLE);
		}
		this.strategyDetail = strategyDetail;

		if (strategyDetail != null) {
			String title = strategyDetail.getTitle();
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
			}
			//set bottom bar
			ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub);
			viewStub.setLayoutResource(R.layout.layout_free_quote_btn);
			View footerView = viewStub.inflate();
			TextView tv_free_quotation = (TextView) footerView.findViewById(R.id.bottom_button);
			tv_free_quotation.setOnClickListener(this);

			mCBVoteCount = (CheckBox) footerView.findViewById(R.id.cb_zan);
			mCBVoteCount.setOnClickListener(this);
			mCBCommentCount = (CheckBox) footerView.findViewById(R.id.cb_comment);
			mCBCommentCount.setOnClickListener(this);
			mCBCollect = (CheckBox) footerView.findViewById(R.id.cb_collect);
			mCBCollect.setOnClickListener(collectListener);
			int collectcount = strategyDetail.getCollectCount();
			// Counts above 99 show "99+" and zero shows the label text instead of a number: 150
			// gives "99+", 42 gives "42", 0 gives "收藏". The toolbar count and the footer checkbox
			// show the same string.
			String countItm1 = collectcount > 99 ? "99+" : String.valueOf(collectcount);
			if(countItm1.equals("0")) countItm1 ="收藏";
			mCBCollect.setText(countItm1);
			mTvCollectCount.setText(countItm1);


			// Picks the toolbar collect icon for the app-bar state current at load time; later
			// offset changes go through checkAppBarStatus.
			if(appbar_status == APPBARL_STATUS_DEVELOP){
				if(isCollected()){
					collectBtn.setImageResource(R.drawable.icon_collected_white);

				}else{
					collectBtn.setImageResource(R.drawable.icon_collect_while);

				}


			}
			else if(appbar_status == APPBARL_STATUS_FOLD){
				if(isCollected()){
					collectBtn.setImageResource(R.drawable.icon_collected_black);

				}else{
					collectBtn.setImageResource(R.drawable.icon_collect_black);

				}
			}


			// The footer checkbox uses the black icon set regardless of app-bar state.
			if(isCollected()){
				mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
			}else{
				mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
			}



			int votecount = strategyDetail.getVoteCount();
			// Same formatting as the collect count: above 99 gives "99+", zero gives the label
			// "点赞".
			String countItm2 = votecount > 99 ? "99+" : String.valueOf(votecount);
			if( countItm2.equals("0")) countItm2 = "点赞";
			mCBVoteCount.setText(countItm2);
			mCBVoteCount.setChecked(strategyDetail.isVote());
			int commentcount = strategyDetail.getCommentCount();
			String countItm3 = commentcount > 99 ? "99+" : String.valueOf(commentcount);
			if(countItm3.equals("0")){
				countItm3 = "评论";
			}
			mCBCommentCount.setText(countItm3);
			// The button text follows the same designer check that onClick uses to choose between
			// reservation and the case dialog.
			if(strategyDetail.getDesigner() != null){
				tv_free_quotation.setText("预约TA");
			} else {
				tv_free_quotation.setText("免费预约设计");
			}

		}
		adapter.setStrategyDetail(strategyDetail);
		collectBtn.setSelected(strategyDetail.isCollect());
		// The editor-recommend badge is shown only when getEditorRecommend() is 1.
		findViewById(R.id.icon_editor_recommend).setVisibility(strategyDetail.getEditorRecommend()==1?View.VISIBLE:View.GONE);
	}

	@Override
	public void setCollected(boolean collected,int collect_count) {
		if(collect_count >=0){
			strategyDetail.setCollectCount(collect_count);
		}else{
			strategyDetail.setCollectCount(strategyDetail.getCollectCount()-1);
		}
		strategyDetail.setCollect(collected);

		if(appbar_status == APPBARL_STATUS_DEVELOP){
			if(isCollected()){
				collectBtn.setImageResource(R.drawable.icon_collected_white);

			}else{
				collectBtn.setImageResource(R.drawable.icon_collect_while);

			}

		}
		else if(appbar_status == APPBARL_STATUS_FOLD){
			if(isCollected()){
				collectBtn.setImageResource(R.drawable.icon_collected_black);
				mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
			}else{
				collectBtn.setImageResource(R.drawable.icon_collect_black);
				mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
			}
		}




		if(isCollected()){
			mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
		}else{
			mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
		}
		int collectcount = strategyDetail.getCollectCount();
		String countItm1 = collectcount > 99 ? "99+" : String.valueOf(collectcount);
		if(countItm1.equals("0")) countItm1 ="收藏";
		mCBCollect.setText(countItm1);
		mTvCollectCount.setText(countItm1);



	}

	@Override
	public void addUserCoins() {
		RequestUtil.userGoldCoinsApi(userId(), strategyDetail.isHasProduct() ? "XW00017" : "XW00016", String.valueOf(strategyDetail.getId()),getString(R.string.collect_strategy));
	}

	@Override
	public void onDeleteCommentFail() {
		ToastUtil.showToast(this, "评论删除失败");
	}

	@Override
	public void onDeleteCommentSuccess(BaseResult result) {
		if ("success".equals(result.status)) {
			ToastUtil.showToast(this, "评论删除成功");
			presenter.getComment();
		} else {
			onDeleteCommentFail();
		}
	}

	@Override
	public void showToast(String msg) {
		new PromptToast(this).setText(msg);
	}

	@Override
	public void getStrategyFailure() {
		if (progressDialog.isShowing()) progressDialog.dismiss();
	}

	@Override
	public String getAppVersion() {
		return Util.getVersionName(this);
	}

	@Override
	public String getTargetId() {
		return strategyDetail.getId();
	}

	@Override
	public String getTargetObject() {
		return String.valueOf(strategyDetail.getType());
	}

	@Override
	public boolean getIsSpecialQuery() {
		return MainApplication.getInstance().getLoginStatus();
	}


	@Override
	public void getCommentSuccess(CommentResponse body) {
		int commentcount = body.getCount();
		String count = commentcount > 99 ? "99+" : String.valueOf(commentcount);
		if( count.equals("0")) count = "评论";
		mCBCommentCount.setText(count);
		adapter.setComments(body.getCommentList(), body.getCount());
	}

	@Override
	public void getCommentFailure() {

	}

	@NonNull
	@Override
	public String getPageId() {
		return "page_article_detail";
	}

	@Override
	public String getName(){
		return getString(R.string.learn_decoration_page);
	}

	@Override
	protected String getObjectId() {
		return String.valueOf(strategyId());
	}

	@Override
	protected Attachment setObjectInfo(Attachment attachment){
		attachment = super.setObjectInfo(attachment);
		attachment.putAction(getString(R.string.article_detail_page_action_description));
		return attachment;
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			onBackPressed();
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * Shared by the toolbar collect button and the footer collect checkbox. When loginStatus
	 * reports false the handler returns, closing the click instrumentation first so enter and exit
	 * stay paired.
	 */
	private final View.OnClickListener collectListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (!LoginStatus.loginStatus(getContext())) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (TextUtils.isEmpty(userId())) {
				navigateToLogin();
			} else {
				presenter.collectStrategy();
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	private final View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Records which view opened the share screen. Sharing needs a loaded strategy.
			StrategyDetailActivity.this.shareClickId = v.getId();
			ShareModel shareModel1 = getShareModel();
			//分享图片资源
			Picture image = strategyDetail.getImage();
			// Sharing uses the cover image URL, or null when the detail has no image.
			String path = image == null ? null : image.getUrl();
			shareModel1.imagePath = path;
			Intent startIntent = ShareActivity.getStartIntent(StrategyDetailActivity.this, shareModel1);
			startActivity(startIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	private int shareClickId;

	/**
	 * Reuses one ShareModel and overwrites its fields on every call, so it always reflects the
	 * current detail. A missing subtitle gives an empty description.
	 */
	private ShareModel getShareModel() {
		if (shareModel == null) {
			shareModel = new ShareModel();
		}
		shareModel.title = strategyDetail.getTitle();
		// The share link joins a fixed host, a detail path and the strategy id.
		shareModel.shareUrl = String.format("%s%s%s", "http://share-host.example", "/gl/detail-", strategyDetail.getId());

		if (!TextUtils.isEmpty(strategyDetail.getSubTitle())) {
			shareModel.description = strategyDetail.getSubTitle();
		} else {
			shareModel.description = "";
		}
		shareModel.applogoId = R.drawable.ic_share_logo;
		return shareModel;
	}

	void navigateToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Started for a result with REQUSTCODE_LOGIN, although onActivityResult ignores that code.
		startActivityForResult(intent,REQUSTCODE_LOGIN);
	}

	@Subscribe
	public void onEvent(ShareEvent event) {
		// Coins are requested only when the event names this activity's class.
		if (getClass().getName().equals(event.getShareActivityName())) {
			// As in addUserCoins, the coin event code depends on whether the article has products.
			RequestUtil.userGoldCoinsApi(userId(), strategyDetail.isHasProduct() ? "XW00018" : "XW00009", String.valueOf(strategyDetail.getId()),getString(R.string.share_strategy));
		}
	}

	/**
	 * 跳转至评论页面
	 */
	public void goToComment() {
		// Passes the title, target id and target type as extras; RESULT_OK from this screen
		// reloads comments.
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("title", strategyDetail.getTitle());
		intent.putExtra("targetId", String.valueOf(strategyDetail.getId()));
		intent.putExtra("targetObject", String.valueOf(strategyDetail.getType()));
		startActivityForResult(intent, REQ_CODE_COMMENT);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}


	/**
	 * With a designer, the click is tracked and the designer reservation screen opens. It is
	 * flagged for online payment when getOpenAlipay() is 1 and gets a custom title for registered
	 * designers. Without a designer, the fill-in form opens, and the source type and key depend on
	 * whether the article is a product article.
	 */
	public void goToReservation() {
		Intent intent;
		if(strategyDetail.getDesigner() != null){
			track.trackButton("article_detail_require_click", new Attachment().putObjectId(app.getUserId_2()));
			if (strategyDetail.getDesigner().getOpenAlipay()==1) {
				//预约
				intent = NewDesignReservationActivity1.getStartIntentFromStrategy(this, strategyDetail.getDesigner().getUserId(), String.valueOf(strategyId()));
				intent.putExtra("extra_open_alipay", true);
				if (strategyDetail.getDesigner().isRegisterDesigner()) {
					intent.putExtra("extra_title",getString(R.string.ask_for_design));
				}

			} else {
				intent = NewDesignReservationActivity1.getStartIntentFromStrategy(this, strategyDetail.getDesigner().getUserId(), String.valueOf(strategyId()));
				if (strategyDetail.getDesigner().isRegisterDesigner()) {
					intent.putExtra("extra_title", getString(R.string.ask_for_design));
				}
			}
			intent.putExtra("source_key","article");
			intent.putExtra("source_from_type",304);
		}else {
			//预约设计
			intent = ReservationFillInActivity.getStartIntentFromStrategy(this, String.valueOf(strategyId()));
			intent.putExtra("source_from_type",strategyDetail.isProductArticle()?205:202);
			intent.putExtra("source_key",strategyDetail.isProductArticle()?"article":"strategy");
		}
		startActivity(intent);
	}

	public void goToFreeDesign() {
		Intent intent=new Intent();
		intent.putExtra("url","http://wap-host.example/v1.2.4/h5/reservation/new" + Util.getFreeDesignNFreeQuoteH5Params(4,strategyId()+""));
		intent.setClass(this, HybridActivity.class);
		// A negative request code makes startActivityForResult behave like startActivity, so no
		// result comes back.
		startActivityForResult(intent, -1);
	}

	public void goToFreeQuote() {
		// Shows the quote dialog for this strategy id and records a tracker button event.
		DiaryBrowDialogFragment dialogFragment = DiaryBrowDialogFragment.newInstance("4", strategyId() + "");
		dialogFragment.show(getSupportFragmentManager().beginTransaction(),"strategy");
		MainApplication.getTracker().trackButton("strategy_detail_quote");
	}

	public void goToQuote(){
		Intent intent = QuoteActivity.getStartIntent(this);
		intent.putExtra("source_entity_id",String.valueOf(strategyId()));
		// The source type depends on whether the article is a product article; the source key is
		// always "article".
		intent.putExtra("source_from_type", strategyDetail.isProductArticle()?28:14);
		intent.putExtra("source_key", "article");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		// Only REQ_CODE_COMMENT is handled; every other request code is ignored.
		switch (requestCode) {
			case REQ_CODE_COMMENT:
				if (resultCode == RESULT_OK) {
					getComment();
				}
				break;
		}
	}

	public void getComment() {
		presenter.getComment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
		EventBus.getDefault().unregister(this);
		if (shareBtn != null) shareBtn.setOnClickListener(null);
		if (backBtn != null) backBtn.setOnClickListener(null);
		if (collectBtn != null) collectBtn.setOnClickListener(null);
	}

	@Override
	public void onCommentFinish(boolean commentNotEmpty) {
		if (commentNotEmpty) {
			//添加评论增加金币
			RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(),"XW00013",getString(R.string.post_comments));
			getComment();
		}
	}

	/**
	 * Updates the vote state locally and sends the request without waiting for its result. A voted
	 * article with 5 votes cancels to 4; an unvoted one with 0 adds to 1. A cancel from 0 stays at
	 * 0 and shows the "点赞" label. The final setText with the formatted value is what the checkbox
	 * displays.
	 */
	private void clickZan() {
		boolean isVoted = strategyDetail.isVote();
		int count = strategyDetail.getVoteCount();
		if (isVoted) {
			if (count > 0) count--;
			else count = 0;
			presenter.voteCancel(ENTITY_TYPE, strategyDetail.getId());
		} else {
			count++;
			presenter.voteAdd(ENTITY_TYPE, strategyDetail.getId());
		}
		isVoted = !isVoted;
		strategyDetail.setVote(isVoted);
		strategyDetail.setVoteCount(count);
		mCBVoteCount.setText(count + "");
		mCBVoteCount.setChecked(isVoted);
		String countItm2 = count > 99 ? "99+" : String.valueOf(count);
		if( countItm2.equals("0")) countItm2 = "点赞";
		mCBVoteCount.setText(countItm2);
	}

	public void commentClick() {
		//跳转到评论界面
		startActivityForResult(CommentActivity.getCommentIntent(getContext(), strategyDetail.getId(), String.valueOf(strategyDetail.getType()), strategyDetail.getTitle()), REQ_CODE_COMMENT);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.bottom_button:
				if (strategyDetail!= null && strategyDetail.getDesigner() != null) {
					goToReservation();
				} else {
					LiveDiaryGetCaseFragment dialogFragment = LiveDiaryGetCaseFragment.newInstance("202", "entity_id", strategyDetail.getId());
					dialogFragment.show(getSupportFragmentManager().beginTransaction(),"getCase");
				}
				break;
			case R.id.cb_zan:
				clickZan();
				break;
			case R.id.cb_comment:
				commentClick();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}


	/**
	 * The cover is set only when the image URL is non-empty. A showTitle of 0 hides the title;
	 * otherwise it is shown only when the title is non-empty. A userIdentity of 1 takes the
	 * avatar, name, id and follow state from the designer; any other value uses the plain user
	 * photo and name and leaves the designer id null. The user bar is hidden when there is no
	 * designer id.
	 */
	private void initHeaderView(StrategyDetail strategyDetail) {
		if (strategyDetail != null) {
			String designerUserId = null;
			String userAvatar = null;
			String userName = null;
			boolean selFollwered=false;
			boolean isDesigner = false;
			Picture image = strategyDetail.getImage();
			if (image != null && !TextUtils.isEmpty(image.getUrl())) {
				coverImage.setImageUrl(image.getUrl());
			}

			if(strategyDetail.getShowTitle()==0){
				tvTitle.setVisibility(View.GONE);
			}else if(!TextUtils.isEmpty(strategyDetail.getTitle())){
				tvTitle.setText(strategyDetail.getTitle());//设置标题
				tvTitle.setVisibility(View.VISIBLE);
			}else {
				tvTitle.setVisibility(View.GONE);
			}



			if (strategyDetail.getUserIdentity() == 1) {
				designerUserId = strategyDetail.getDesigner().getUserId();
				userAvatar = strategyDetail.getDesigner().getPhoto();
				userName = strategyDetail.getDesigner().getAccountName();
				selFollwered=strategyDetail.getDesigner().isFollowed();
				isDesigner = true;
			} else {
				userAvatar = strategyDetail.getUserPhoto();
				userName = strategyDetail.getUserName();
			}


			mImgHeard1.setImageURI(userAvatar);
			mUserName.setText(userName);

			// The follow state is passed as 1 or 0.
			barView.initView(new Userinfo(designerUserId, userName, userAvatar,isDesigner,selFollwered ? 1 : 0));


			if (TextUtils.isEmpty(designerUserId)) {
				barView.setVisibility(View.GONE);
			}


		}
	}

	@Override
	public int getRefreshPageSize() {
		return SHOW_COMMENT_COUNT;
	}

	@Override
	public void showFailedToast() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press for instrumentation, then keeps the default key handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);

	}



	@Override
	protected void onRestart() {
		// Each lifecycle override brackets the super call with instrumentation begin and end hooks
		// named by this class.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
