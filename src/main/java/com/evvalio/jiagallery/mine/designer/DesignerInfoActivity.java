/*
 * Designer profile screen whose rows start out from the signed-in user's designer record in
 * MainApplication. A row click is handed to the presenter, which edits that field and writes the
 * result back through the IDesignerInfoView setters. The matching getters read the text the rows
 * show, so the presenter always sees the latest values. onActivityResult forwards to the
 * presenter, so pickers it starts report back through it. Logging out goes through a bottom
 * confirm dialog, then clears the push binding, the session and the Ali login, and tells other
 * screens to refresh.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.BaiChuanManger;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.BottomDialog;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设计师资料页：逐项修改设计师信息
 */
public class DesignerInfoActivity extends BaseActivity implements View.OnClickListener, IDesignerInfoView {

    private JiaSimpleDraweeView avatar;
    private TextView nickname;
    private TextView city;
    private TextView serveCity;
    private TextView fee;
    private View remoteFeeItem;
    private TextView remoteFee;
    private TextView description;
    private TextView idea;
    private TextView address;
    private TextView styles;
    private TextView mobile;

    private IDesignerInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_info);
        initView();
        // Created after initView, so the view fields are set before the presenter calls any setter
        // or getter.
        presenter = new DesignerInfoPresenter(this);
    }

    /**
     * Rows are filled from the signed-in user's designer record; an empty value shows the "not
     * filled" hint.
     */
    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        // Each id here gets this activity as its listener and needs a matching case in onClick;
        // every id must exist in the layout, or setOnClickListener fails on null.
        int[] items = {R.id.item_avatar, R.id.item_nickname, R.id.item_city, R.id.item_serve_city, R.id.item_fee,
                R.id.item_remote_fee, R.id.tv_clear_remote_fee, R.id.item_description, R.id.item_idea,
                R.id.item_address, R.id.item_styles, R.id.item_tel, R.id.item_password, R.id.exit_login};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
        avatar = (JiaSimpleDraweeView) findViewById(R.id.item_img_avatar);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        city = (TextView) findViewById(R.id.tv_city);
        serveCity = (TextView) findViewById(R.id.tv_serve_city);
        fee = (TextView) findViewById(R.id.tv_fee);
        remoteFeeItem = findViewById(R.id.item_remote_fee);
        remoteFee = (TextView) findViewById(R.id.tv_remote_fee);
        description = (TextView) findViewById(R.id.tv_description);
        idea = (TextView) findViewById(R.id.tv_idea);
        address = (TextView) findViewById(R.id.tv_address);
        styles = (TextView) findViewById(R.id.tv_styles);
        mobile = (TextView) findViewById(R.id.tv_mobile);

        // Requires a signed-in user whose info carries a designer record.
        Designer designer = MainApplication.getInstance().getUserInfo().designer;
        setAvatar(designer.getPhoto());
        setNickname(designer.getAccountName());
        setCity(designer.getCity());
        setServeCity(designer.getServeCity());
        // Both fee rows use feeText, so they match what the presenter shows after an edit.
        setFee(feeText(designer.getDesignFee(), designer.getMaxDesignFee()));
        // The remote fee row is shown only to designers who take designs in other cities.
        remoteFeeItem.setVisibility(designer.getAcceptRemoteDesign() == 1 ? View.VISIBLE : View.GONE);
        setRemoteFee(feeText(designer.getRemoteDesignFee(), designer.getMaxRemoteDesignFee()));
        setDescription(designer.getDescription());
        setIdea(designer.getDesignConcept());
        List<String> goodAtStyles = designer.getGoodAtStyleList();
        setFavoriteStyles(goodAtStyles == null ? "" : TextUtils.join(",", goodAtStyles));
        setMobile(designer.getPhone());
    }

    /**
     * Shows a fee range the way the presenter shows an updated one: one value when both bounds are
     * equal, else fee_range.
     */
    private String feeText(String min, String max) {
        // Traced: ("", "8000") gives "", ("3000", "") and ("3000", "3000") give "3000", and
        // ("3000", "8000") gives fee_range filled with both values.
        if (TextUtils.isEmpty(min)) {
            return "";
        }
        if (TextUtils.isEmpty(max) || min.equals(max)) {
            return min;
        }
        return getString(R.string.fee_range, min, max);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one presenter action; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.item_avatar:
                presenter.setAvatar();
                break;
            case R.id.item_nickname:
                presenter.setNickname();
                break;
            case R.id.item_city:
                presenter.setCity();
                break;
            case R.id.item_serve_city:
                presenter.setServeCity();
                break;
            case R.id.item_fee:
                presenter.setFee();
                break;
            case R.id.item_remote_fee:
                presenter.setRemoteFee();
                break;
            case R.id.tv_clear_remote_fee:
                presenter.clearRemoteFee();
                break;
            case R.id.item_description:
                presenter.setDescription();
                break;
            case R.id.item_idea:
                presenter.setIdea();
                break;
            case R.id.item_address:
                presenter.setAddress();
                break;
            case R.id.item_styles:
                presenter.setStyles();
                break;
            case R.id.item_tel:
                presenter.setMobile();
                break;
            case R.id.item_password:
                presenter.setPassword();
                break;
            case R.id.exit_login:
                presenter.loginOut();
                showLoginOutDialog();
                break;
        }
    }

    private void showLoginOutDialog() {
        // Confirm dismisses the dialog and logs out; cancel only dismisses.
        BottomDialog dialog = new BottomDialog.Builder(this)
                .setMessage(getString(R.string.exit_login_confirm))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doLoginOut();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Touching outside does not close the dialog, so only the two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        // The window attributes are changed after create() and before show(), so the dialog spans
        // the full width at the bottom of the screen.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    /**
     * user_id is read for the push unbind before loginOut() clears it.
     */
    private void doLoginOut() {
        JiaGetuiPushManager.getInstance().unBindAppUserId(app.getUserInfo().user_id, this);
        // Once the session is cleared, the broadcast, the Ali logout and the LoginFreshEvent
        // posted on EventBus let other receivers and subscribers react to the logout.
        MainApplication.getInstance().loginOut();
        sendBroadcast(new Intent("com.evvalio.jiagallery.action.LOADJS"));
        BaiChuanManger.getInstance().logOutAli(this);
        EventBus.getDefault().post(new LoginFreshEvent());
        finish();
        // The tracked user id is blanked before exit_login is recorded, so the event is logged
        // without a user.
        track.setUserId("");
        track.trackButton("exit_login");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding after super lets the results of the pickers the presenter launched reach it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAvatar(String url) {
        // The stored value goes through Util.getAvatarUrl before loading.
        avatar.setImageUrl(Util.getAvatarUrl(url));
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname.setText(nickname);
    }

    @Override
    public void setCity(String city) {
        this.city.setText(city);
    }

    @Override
    public void setServeCity(String city) {
        serveCity.setText(city);
    }

    @Override
    public void setDescription(String description) {
        this.description.setText(description);
    }

    @Override
    public void setIdea(String idea) {
        this.idea.setText(idea);
    }

    @Override
    public void setAddress(String address) {
        this.address.setText(address);
    }

    /**
     * The getters return the text the rows show, so after a setter they return the new value, and
     * "" for a blank row.
     */
    @Override
    public String getNickname() {
        return nickname.getText().toString();
    }

    @Override
    public String getCity() {
        return city.getText().toString();
    }

    @Override
    public String getServeCity() {
        return serveCity.getText().toString();
    }

    @Override
    public String getDescription() {
        return description.getText().toString();
    }

    @Override
    public String getIdea() {
        return idea.getText().toString();
    }

    @Override
    public String getAddress() {
        return address.getText().toString();
    }

    @Override
    public String getFee() {
        return fee.getText().toString();
    }

    @Override
    public String getRemoteFee() {
        return remoteFee.getText().toString();
    }

    @Override
    public void setFee(String fee) {
        this.fee.setText(fee);
    }

    @Override
    public void setRemoteFee(String fee) {
        remoteFee.setText(fee);
    }

    /**
     * Request body is {"app_version": ..., "designer": {"user_id": ..., changed fields}}, as the
     * designer data screen sends it.
     */
    @Override
    public String getParamJson(HashMap<String, Object> map) {
        // The caller's map is changed in place by adding user_id. For example, {"city": c} becomes
        // the designer object {"city": c, "user_id": id}, nested next to app_version.
        map.put("user_id", app.getUserId_2());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", Util.getVersionName(this));
        params.put("designer", map);
        return Util.objectToJson(params);
    }

    @Override
    public boolean isRemoteFeeShow() {
        // Set once in initView from acceptRemoteDesign == 1.
        return remoteFeeItem.getVisibility() == View.VISIBLE;
    }

    /**
     * The shown styles as StyleSelectActivity items, so the picker opens with them checked.
     */
    @Override
    public ArrayList<StyleSelectActivity.Item> getStyleList() {
        ArrayList<StyleSelectActivity.Item> list = new ArrayList<StyleSelectActivity.Item>();
        // Built from the shown text rather than the stored record, so it includes style edits made
        // since the screen opened.
        String shown = getFavoriteStyles();
        if (TextUtils.isEmpty(shown)) {
            return list;
        }
        // R.array.perfer_style lists the titles in the order of StyleSelectActivity's grid, whose
        // items are matched by position.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.perfer_style));
        // The string is split on the same comma that initView joins with. With "A,B", where A is
        // at index 2 of the array and B is absent, the result is one item with position 2; unknown
        // titles are dropped.
        for (String title : shown.split(",")) {
            int position = titles.indexOf(title);
            if (position >= 0) {
                StyleSelectActivity.Item item = new StyleSelectActivity.Item(position);
                item.setTitle(title);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void setFavoriteStyles(String styles) {
        // The text must stay comma-separated, because getStyleList splits it on commas.
        this.styles.setText(styles);
    }

    @Override
    public String getFavoriteStyles() {
        return styles.getText().toString();
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile.setText(mobile);
    }

    @Override
    public String getMobile() {
        return mobile.getText().toString();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "DesignerInfo";
    }
}
