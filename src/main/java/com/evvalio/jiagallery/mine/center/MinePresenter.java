/*
 * Presenter for the personal-center screen. Each menu action checks login where required, builds
 * an Intent and asks the view to start it. Many targets are hybrid web pages whose URL is
 * assembled from a base address, a path and the user id. Remote work goes through a
 * MineInteractor, which is given this presenter as its API listener, and onApiSuccess routes each
 * returned object to the view by its type. The login check starts the login screen itself, so a
 * failed check just ends the action.
 */
package com.evvalio.jiagallery.mine.center;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsPresenter;
import com.evvalio.jiagallery.home.DesignerCardHtmlActivity;
import com.evvalio.jiagallery.interaction.InteractionActivity;
import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.message.MessageCenterActivity;
import com.evvalio.jiagallery.mine.AttentionDesignerActivity;
import com.evvalio.jiagallery.mine.MyFansActivity;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.bedesigner.NewDesignerInfoActivity;
import com.evvalio.jiagallery.mine.collection.CollectionActivity;
import com.evvalio.jiagallery.mine.designer.DesignerCardActivity;
import com.evvalio.jiagallery.mine.user.MineInfoActivity;
import com.evvalio.jiagallery.mine.works.MyWorksActivity;
import com.evvalio.jiagallery.model.UserScore;
import com.evvalio.jiagallery.other.ShareActivity;
import com.evvalio.jiagallery.quote.QuoteActivity;

public class MinePresenter extends AbsPresenter implements IMinePresenter, OnApiListener {

    private final IMineView view;
    private final MineInteractor interactor;

    public MinePresenter(IMineView view) {
        this.view = view;
        // The interactor is handed this presenter, which implements OnApiListener, so its
        // callbacks land in onApiSuccess and onApiFailed below.
        interactor = new MineInteractor(this);
    }

    @Override
    public void showCollections() {
        if(!isLogin()){
            return;
        }
        view.startActivity(new Intent(view.getContext(), CollectionActivity.class));

    }

    /**
     * 取回用户的信息状态
     */
    public void getInteractionData() {
        interactor.getInteractionData();
    }

    @Override
    public void decoration() {
        if (!isLogin()) {
            return;
        }
        Intent intent = new Intent();
        // The URL combines the base address, the user id and the city the user selected. For
        // example, user 42 and city sh give new-bid/list/42?city=sh.
        String url = String.format("%s/new-bid/list/%s?city=%s", "http://wap.gallery.example/v1.2.4",view.getUserid(), JiaLocationManager.getInstance().getUserSelectCity(view.getContext()));
        intent.putExtra("url", url);
        intent.setClass(view.getContext(), HybridActivity.class);
        // Request code -1 is used for most launches here. If the view forwards it to
        // Activity.startActivityForResult, a negative code means no result comes back.
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void attention() {
        if (!isLogin()) {
            return;
        }
        toStartActivity("/user-center/attention-designer/", AttentionDesignerActivity.class);
    }

    @Override
    public void showCoins() {
        // The coins page is recorded as a page view in both the app tracker and StatService before
        // it opens. This action asks for no login.
        MainApplication.getInstance().getTrack().onPageCreate("http://wap.gallery.example/v1.2.4/coins/my-coins");
        StatService.onPageStart(view.getContext(), "http://wap.gallery.example/v1.2.4/coins/my-coins");
        Intent intent = new Intent();
        intent.putExtra("url", "http://wap.gallery.example/v1.2.4/coins/my-coins");
        intent.setClass(view.getContext(), HybridActivity.class);
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void showDesignCase() {
        view.startActivity(MyWorksActivity.getStartIntent(view.getContext()));
    }

    @Override
    public void showBusinessCard() {
        if (!isLogin()) {
            return;
        }
        // The activation time decides which page opens. An empty or null value opens the web card
        // page with activation marked false, and any other value opens the native card screen.
        String cardActivationTime = MainApplication.getInstance().getUserInfo().designer.getCardActivationTime();
        if (TextUtils.isEmpty(cardActivationTime)) {
            Intent intent = new Intent(view.getContext(), DesignerCardHtmlActivity.class);
            intent.putExtra("path", "http://wap.gallery.example/v1.2.4/designer-card/index?isActivation=false");
            view.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(view.getContext(), DesignerCardActivity.class);
            view.startActivityForResult(intent, -1);
        }
    }

    @Override
    public void toBeDesigner() {
        // Designers never get the application form. This check runs before the login check, so a
        // designer also gets no login prompt.
        if (view.isDesigner()) {
            return;
        }
        if (!isLogin()) {
            return;
        }
        Intent intent = new Intent(view.getContext(), ApplyTobeDesignerActivity.class);
        intent.putExtra("avatar", view.getUserAvatar());
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void toMoreSetting() {
        Intent intent = new Intent(view.getContext(), MoreSettingActivity.class);
        view.startActivityForResult(intent, -1);
    }

    //礼品中心
    @Override
    public void showGift() {
        if (!isLogin()) {
            return;
        }
        Intent intent = new Intent();
        // The format simply joins the base address, the gift-center path and the user id.
        String url = String.format("%s%s%s", "http://wap.gallery.example/v1.2.4", "/user-center/gift-center/", view.getUserid());
        intent.putExtra("url", url);
        intent.setClass(view.getContext(), HybridActivity.class);
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void share() {
        Intent intent = new Intent(view.getContext(), ShareActivity.class);
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void toMessageView() {
        if (!isLogin()) {
            return;
        }
        Intent intent = new Intent(view.getContext(), MessageCenterActivity.class);
        // The path is /messageCenter/ followed by the user id, and the return URL is the same
        // fixed value that toStartActivity uses.
        intent.putExtra("path", "/messageCenter/" + view.getUserid());
        intent.putExtra("returnUrl", "tukuapp://activity_finish");
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void showUserinfo() {
        if (!isLogin()) {
            return;
        }
        if (view.isDesigner()) {
            view.startActivityForResult(new Intent(view.getContext(), NewDesignerInfoActivity.class), -1);
        } else {
            view.startActivityForResult(new Intent(view.getContext(), MineInfoActivity.class), -1);
        }
    }

    /**
     * 请求Level
     */
    @Override
    public void getLevel() {
        String designerId = view.getUserid();
        // Without a user id there is nothing to request, so the interactor is not called.
        if (TextUtils.isEmpty(designerId)) {
            return;
        }
        interactor.apiLevel(designerId);
    }

    @Override
    public void onApiSuccess(Object data) {
        // This check is separate from the chain below. An object that is both a BaseResult and a
        // UserScore would therefore update both parts of the view.
        if (data instanceof BaseResult) {
            view.setDecorationSuccess();
        }
        if (data instanceof UserScore) {
            view.setUserScore((UserScore) data);
        } else if (data instanceof InteractionNnReadBaen) {
            view.setInteractionData((InteractionNnReadBaen) data);
        }
    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void participation() {
    }

    /**
     * 更新用户家居状态
     */
    public void setDecorationStatus(int state) {
        interactor.setDecorationStatus(state);
    }

    @Override
    public void showMyOrders() {
        if (!isLogin()) {
            return;
        }
        view.showMyOrders();
    }

    @Override
    public void showQuote() {
        if (!isLogin()) {
            return;
        }
        if (view.hasQuote()) {
            view.startActivity(QuoteActivity.getStartIntent(view.getContext(), view.getContext().getString(R.string.my_quote)));
        } else {
            view.startActivity(QuoteActivity.getStartIntent(view.getContext()));
        }
    }

    @Override
    public void showMyDesignerOrders() {
        if (!isLogin()) {
            return;
        }
        view.showMyDesignerOrders();
    }

    public void goSysMessage() {
        if (!isLogin()) {
            return;
        }
        view.goSysMessage();
    }

    public void showHome() {
        if (!isLogin()) {
            return;
        }
        view.showHome();
    }

    public void goCheckInDiary() {
        if (!isLogin()) {
            return;
        }
        view.goCheckInDiary();
    }

    /**
     * Works like isLogin(), but starts the login screen with the caller's request code.
     * toFutureHouse passes 1, while the other actions use 100.
     */
    private boolean isLogin(int from) {
        boolean isLogin = ((MainApplication) view.getContext().getApplicationContext()).getLoginStatus();
        if (!isLogin) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.startActivityForResult(intent, from);
            return false;
        }
        return true;
    }

    /**
     * Reads the login flag from the application. When the flag is false, it launches LoginActivity
     * with request code 100 and returns false, and each caller then returns without acting.
     */
    public boolean isLogin() {
        boolean isLogin = ((MainApplication) view.getContext().getApplicationContext()).getLoginStatus();
        if (!isLogin) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.startActivityForResult(intent, 100);
            return false;
        }

        return true;
    }

    /**
     * Opens a web-backed activity with the path suffixed by the user id. For example,
     * /user-center/attention-designer/ and id 42 give /user-center/attention-designer/42. The raw
     * user id and the fixed return URL are added as separate extras.
     */
    private <T extends Activity> void toStartActivity(String path, Class<T> clazz) {
        Intent intent = new Intent(view.getContext(), clazz);
        intent.putExtra("path", path + view.getUserid());
        intent.putExtra("userId", view.getUserid());
        intent.putExtra("returnUrl", "tukuapp://activity_finish");
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void toFutureHouse() {
        if (!isLogin(1)) {
            return;
        }

        Intent intent = new Intent();
        String url = String.format("%s%s", "http://wap.gallery.example/v1.2.4", "/future-house");
        intent.putExtra("url", url);
        intent.setClass(view.getContext(), HybridActivity.class);
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void goInteraction() {
        if (!isLogin()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(view.getContext(), InteractionActivity.class);
        view.startActivityForResult(intent, -1);
    }

    @Override
    public void goMyFans() {
        if (!isLogin()) {
            return;
        }
        view.startActivity(MyFansActivity.getStartIntent(view.getContext()));
    }

    @Override
    public void goUserFollowed() {
        if (!isLogin()) {
            return;
        }
        view.startActivity(UserFollowedActivity.getStartIntent(view.getContext(), view.getUserid()));
    }

    @Override
    public void goTypePointAndGold() {
        if (!isLogin()) {
            return;
        }
        // Designers go to their points view, and everyone else goes to the coins page.
        if (view.isDesigner()) {
            view.goPoint();
        } else {
            showCoins();
        }
    }
}
