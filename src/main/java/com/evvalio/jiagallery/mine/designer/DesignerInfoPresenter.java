/*
 * Drives the designer profile editing screen by turning taps into editor screens and their results
 * into server updates. Each public setter opens an editor activity through the view with its own
 * request code. onActivityResult sends an OK result to the matching private handler, which reads
 * the extras, shows progress, has the view turn a field map into JSON and calls
 * interactor.updateDesigner with a DesignerType and a display string. The interactor answers
 * through the listener callbacks at the bottom, which hide progress, show a toast and push the new
 * value into the view. The avatar takes extra steps: it is picked, then clipped, then uploaded,
 * and only then saved as the designer's photo.
 */
package com.evvalio.jiagallery.mine.designer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.jiagallery.PickPhotoActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.mine.ClipImageActivity;
import com.evvalio.jiagallery.mine.DesignFeeActivity;
import com.evvalio.jiagallery.mine.EditMainMsgActivity;
import com.evvalio.jiagallery.mine.EditMinorMsgActivity;
import com.evvalio.jiagallery.mine.ModifyMobileActivity;
import com.evvalio.jiagallery.login2.InitPasswordActivity;
import com.evvalio.jiagallery.other.CityChangedActivity;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ClipView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设计师信息管理Presenter
 */
public class DesignerInfoPresenter implements IDesignerInfoPresenter,IDesignerInfoInteractor.OnDesignerUpdateListener {


    /**
     * The screen this presenter both reads current values from and writes saved values back to.
     */
    private IDesignerInfoView view;
    /**
     * Built in the constructor with this presenter as its listener, so every update result comes
     * back through the on...Updated and on...Failure methods below.
     */
    private IDesignerInfoInteractor interactor;

    /**
     * Request codes for the editors launched here; all twelve values differ, so each switch case
     * in onActivityResult can match only one editor.
     */
    private static final int REQUEST_CODE_SET_NICKNAME = 14;
    private static final int REQUEST_CODE_CLIP_IMAGE = 19;
    private static final int REQUEST_CODE_IMAGE_SELECT = 12;
    private static final int REQUEST_CODE_SET_FEE = 27;
    private static final int REQUEST_CODE_SET_REMOTE_FEE = 28;
    private static final int REQUEST_CODE_CITY_CHANGE = 22;
    private static final int REQUEST_CODE_CITY_SELECT = 21;
    private static final int REQUEST_CODE_DESIGN_MIND = 101;
    private static final int REQUEST_CODE_DESIGN_INTRODUCTION = 102;
    private static final int REQUEST_CODE_COMPANY_ADDRESS = 103;
    private static final int REQUEST_CODE_SELECT_STYLES = 104;
    private static final int REQUEST_CODE_MODIFY_MOBILE = 105;

    public DesignerInfoPresenter(IDesignerInfoView view) {
        this.view = view;
        // Passing this presenter wires it as the OnDesignerUpdateListener that receives upload and
        // update outcomes.
        interactor = new DesignerInfoInteractor(DesignerInfoPresenter.this);
    }

    @Override
    public void setAvatar() {
        Intent intent = new Intent(view.getContext(),PickPhotoActivity.class);
        // Limits the picker to one photo; its result returns under REQUEST_CODE_IMAGE_SELECT and
        // goes on to the clipping step.
        intent.putExtra("maxCount",1);
        view.startActivityForResult(intent,REQUEST_CODE_IMAGE_SELECT,null);
    }

    @Override
    public void setNickname() {
        Context context = view.getContext();
        String title = context.getString(R.string.true_name);
        String msg = context.getString(R.string.my_true_name);
        // The current nickname is passed so the editor opens prefilled; the saved text comes back
        // in the "editMSG" extra.
        setInfo(REQUEST_CODE_SET_NICKNAME, title, msg, 3, view.getNickname());
    }

    @Override
    public void setCity() {
        view.startActivityForResult(CitySelectedActivity.getStartPageIntent(view.getContext()),REQUEST_CODE_CITY_SELECT,null);
    }

    @Override
    public void setServeCity() {
        // Hands the view's current serve-city string to the city editor so it starts from the
        // existing selection.
        setServeCities(REQUEST_CODE_CITY_CHANGE,view.getServeCity());
    }

    @Override
    public void setDescription() {
        setText(REQUEST_CODE_DESIGN_INTRODUCTION, view.getDescription(), 19);
    }

    @Override
    public void setIdea() {
        setText(REQUEST_CODE_DESIGN_MIND, view.getIdea(), 20);
    }

    @Override
    public void setAddress() {
        setText(REQUEST_CODE_COMPANY_ADDRESS, view.getAddress(), 21);
    }

    @Override
    public void setFee() {
        // The title depends on whether the remote-fee row is visible: if it is, the title names
        // the local fee, otherwise the generic design-fee title is used. The true flag marks this
        // as the local fee editor.
        setFee(REQUEST_CODE_SET_FEE, view.getContext().getString(view.isRemoteFeeShow() ? R.string.local_design_fee_title : R.string.my_design_fee), true);
    }

    @Override
    public void setRemoteFee() {
        // Same fee editor, but with the false flag and a remote-fee title; its result is routed to
        // setRemoteFee(Intent).
        setFee(REQUEST_CODE_SET_REMOTE_FEE, view.getContext().getString(R.string.remote_design_fee_title), false);
    }

    @Override
    public void setPassword() {
        Context context = view.getContext();
        // Started with startActivity rather than for a result, so no outcome of the password
        // screen reaches onActivityResult.
        context.startActivity(InitPasswordActivity.getStartIntent(context, context.getString(R.string.password_manage), 0));
    }

    @Override
    public void clearRemoteFee() {
        // Zeroes both remote fee bounds on the server, and passes "0" as the display string so
        // onRemoteFeeUpdated shows 0 in the view.
        if (interactor != null) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("remote_design_fee",0);
            map.put("max_remote_design_fee",0);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.REMOTEFEE,"0");
        }
    }

    @Override
    public void loginOut() {

    }

    /**
     * Opens the single-line main-message editor with a title, hint, editor id and current text;
     * the "isSubmit" flag is false and the editor's result comes back to onActivityResult under
     * requestCode.
     */
    private void setInfo(int requestCode, String title, String hint, int id, String msg) {
        Intent intent = new Intent(view.getContext(),EditMainMsgActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("name",hint);
        intent.putExtra("id",id);
        intent.putExtra("msg",msg);
        intent.putExtra("status",0);
        intent.putExtra("isSubmit",false);
        view.startActivityForResult(intent,requestCode,null);
    }

    /**
     * Opens the fee editor; localFee travels in the "design_fee" extra and tells the editor which
     * fee is being set.
     */
    private void setFee(int requestCode, String title, boolean localFee) {
        Intent intent = new Intent(view.getContext(),DesignFeeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("submit",false);
        intent.putExtra("design_fee",localFee);
        intent.putExtra("from_design",true);
        view.startActivityForResult(intent,requestCode,null);
    }

    /**
     * Opens the minor-text editor prefilled with msg under "oldMSG"; the id value selects which
     * text the editor handles.
     */
    private void setText(int requestCode, String msg, int id) {
        Intent intent = new Intent(view.getContext(), EditMinorMsgActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isSubmit",false);
        intent.putExtra("oldMSG",msg);
        view.startActivityForResult(intent,requestCode,null);
    }

    private void setServeCities(int requestCode, String serveCity) {
        Intent intent = new Intent(view.getContext(),CityChangedActivity.class);
        intent.putExtra("cities",serveCity);
        view.startActivityForResult(intent,requestCode,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed editors are ignored here, so no handler below ever sees a non-OK
        // result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_NICKNAME:
                setNickname(intent);
                break;
            case REQUEST_CODE_CLIP_IMAGE:
                imageCliped(intent);
                break;
            case REQUEST_CODE_IMAGE_SELECT:
                imageSelected(intent);
                break;
            case REQUEST_CODE_CITY_SELECT:
                citySelected(intent);
                break;
            case REQUEST_CODE_CITY_CHANGE:
                citiesChanged(intent);
                break;
            case REQUEST_CODE_SET_FEE:
                setFee(intent);
                break;
            case REQUEST_CODE_SET_REMOTE_FEE:
                setRemoteFee(intent);
                break;
            case REQUEST_CODE_DESIGN_INTRODUCTION:
                setDescription(intent);
                break;
            case REQUEST_CODE_DESIGN_MIND:
                setIdea(intent);
                break;
            case REQUEST_CODE_COMPANY_ADDRESS:
                setAddress(intent);
                break;
            case REQUEST_CODE_SELECT_STYLES:
                setStyles(intent);
                break;
            case REQUEST_CODE_MODIFY_MOBILE:
                setMobile(intent);
                break;
        }
    }

    /**
     * Builds two forms of the chosen styles: a list for the server and a comma-joined display
     * string. With titles A and B the builder holds "A、B、"; cutting the last character gives
     * "A、B", and the replace turns it into "A,B". With an empty list the length is 0, Math.max(-1,
     * 0) is 0, and the display string is "".
     */
    private void setStyles(Intent intent) {
        if (intent.getParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS) != null){
            ArrayList<StyleSelectActivity.Item> list = intent.getParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS);
            StringBuilder builder = new StringBuilder();
            // Initial capacity 3 matches the picker's SELECT_SIZE limit set in setStyles().
            ArrayList<String> submit = new ArrayList<String>(3);
            for(StyleSelectActivity.Item item:list) {
                builder.append(item.getTitle());
                builder.append("、");
                submit.add(item.getTitle());
            }
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("good_at_style_list",submit);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.STYLES,builder.substring(0,Math.max(builder.length() - 1, 0)).replace("、",","));
        }
    }

    @Override
    public void setStyles() {
        Intent intent = new Intent(view.getContext(),StyleSelectActivity.class);
        // Passes the current selection so the picker opens with those styles already checked.
        intent.putParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS,view.getStyleList());
        intent.putExtra(StyleSelectActivity.SELECT_SIZE,3);
        intent.putExtra(StyleSelectActivity.FROM_DESIGNER,true);
        view.startActivityForResult(intent,REQUEST_CODE_SELECT_STYLES,null);
    }

    private void setMobile(Intent intent) {
        String mobile = intent.getStringExtra("extra_phone");
        // An empty or missing phone from the mobile editor leaves the stored mobile unchanged and
        // shows no progress.
        if (!Util.isEmpty(mobile)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("phone",mobile);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.MOBILE,mobile);
        }
    }

    @Override
    public void setMobile() {
        Intent intent = ModifyMobileActivity.getStartIntent(view.getContext(),view.getMobile());
        view.startActivityForResult(intent,REQUEST_CODE_MODIFY_MOBILE,null);
    }

    /**
     * First step of the avatar flow: the picked photo path is sent on to the oval clipper, whose
     * result comes back under REQUEST_CODE_CLIP_IMAGE.
     */
    private void imageSelected(Intent intent) {
        String path = intent.getStringExtra("url");
        if (path != null) {
            // The incoming intent parameter is reused as the clipper's launch intent; the picker's
            // extras are not carried over, and only the path is added again below.
            intent = ClipImageActivity.getStartIntent(view.getContext(), ClipView.Shape.Oval);
            intent.putExtra("imagePath", path);
            view.startActivityForResult(intent,REQUEST_CODE_CLIP_IMAGE,null);
        }
    }

    private void imageCliped(Intent intent) {
        String path = intent.getStringExtra("avatarPath");
        if (!TextUtils.isEmpty(path)) {
            view.showProgress();
            // Uploads the clipped file; on success onImgUploadSuccess saves the returned URL as
            // the photo, on failure onImgUploadFailure runs.
            interactor.upLoadImg(path);
        }
    }

    private void citySelected(Intent intent) {
        String city = intent.getStringExtra("city");
        if (!Util.isEmpty(city)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("city",city);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.CITY,city);
        }
    }

    private void citiesChanged(Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("cities"))) {
            // The result lists cities separated by "、"; they are sent to the server and shown in
            // the view separated by commas instead.
            String cities = intent.getStringExtra("cities").replaceAll("、", ",");
            if (!Util.isEmpty(cities)) {
                view.showProgress();
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("serve_city",cities);
                interactor.updateDesigner(view.getParamJson(map),DesignerType.SERVECITY,cities);
            }
        }
    }

    private void setNickname(Intent intent) {
        String nickname = intent.getStringExtra("editMSG");
        if (!Util.isEmpty(nickname)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("account_name",nickname);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.NICKNAME,nickname);
        }
    }

    /**
     * The local fee handler reads min and max fees without an emptiness check. If the two are
     * equal the display is the single value, e.g. "100"; otherwise, e.g. "100" and "200", both
     * values are formatted through the fee_range string.
     */
    private void setFee(Intent intent) {
        String fee = intent.getStringExtra("minFee");
        String maxFee = intent.getStringExtra("maxFee");
        view.showProgress();
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("design_fee",fee);
        map.put("max_design_fee",maxFee);
        String msg = fee;
        if (!fee.equals(maxFee)){
            msg = view.getContext().getString(R.string.fee_range,fee,maxFee);
        }
        interactor.updateDesigner(view.getParamJson(map),DesignerType.FEE,msg);
    }

    /**
     * Mirrors setFee(Intent), but writes the remote fee fields and reports through
     * DesignerType.REMOTEFEE.
     */
    private void setRemoteFee(Intent intent) {
        String fee = intent.getStringExtra("minFee");
        String maxFee = intent.getStringExtra("maxFee");
        view.showProgress();
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("remote_design_fee",fee);
        map.put("max_remote_design_fee",maxFee);
        String msg = fee;
        if (!fee.equals(maxFee)){
            msg = view.getContext().getString(R.string.fee_range,fee,maxFee);
        }
        interactor.updateDesigner(view.getParamJson(map),DesignerType.REMOTEFEE,msg);
    }

    private void setIdea(Intent intent) {
        String idea = intent.getStringExtra("editMSG");
        if (!Util.isEmpty(idea)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("design_concept",idea);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.IDEA,idea);;
        }
    }

    private void setDescription(Intent intent) {
        String description = intent.getStringExtra("editMSG");
        if (!Util.isEmpty(description)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("description",description);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.DESCRIPTION,description);;
        }
    }

    /**
     * Unlike the other text handlers, this one sends the address even when it is empty, so an
     * address can be cleared.
     */
    private void setAddress(Intent intent) {
        String address = intent.getStringExtra("editMSG");
        view.showProgress();
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("company_address",address);
        interactor.updateDesigner(view.getParamJson(map),DesignerType.ADDRESS,address);;
    }

    @Override
    public void onImgUploadSuccess(String url) {
        // Second half of the avatar flow: the uploaded image URL, not the local path, is what gets
        // saved as the "photo" field.
        if (!Util.isEmpty(url)) {
            view.showProgress();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("photo",url);
            interactor.updateDesigner(view.getParamJson(map),DesignerType.AVATAR,url);
        }
    }

    @Override
    public void onImgUploadFailure() {
        view.showToast(view.getContext().getString(R.string.event_fail));
        view.hideProgress();
    }

    @Override
    public void onAvatarUpdated(String url) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.avatar_updated));
        view.setAvatar(url);
    }

    @Override
    public void onAvatarFailure() {
        view.showToast(view.getContext().getString(R.string.avatar_updated_failure));
        view.hideProgress();
    }

    @Override
    public void onNicknameUpdated(String nickname) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.nickname_updated));
        view.setNickname(nickname);
    }

    @Override
    public void onNicknameFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.nickname_updated_failure));
    }

    @Override
    public void onCityUpdated(String city) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.city_updated));
        view.setCity(city);
    }

    @Override
    public void onCityFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.city_updated_failure));
    }

    @Override
    public void onServeCityUpdated(String city) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.city_updated));
        view.setServeCity(city);
    }

    @Override
    public void onServeCityFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.city_updated_failure));
    }

    @Override
    public void onFeeUpdated(String fee) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.fee_updated));
        view.setFee(fee);
    }

    @Override
    public void onFeeFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.fee_updated_failure));
    }

    /**
     * The view is always updated, but the success toast shows only while the remote-fee row is
     * visible.
     */
    @Override
    public void onRemoteFeeUpdated(String fee) {
        view.hideProgress();
        if (view.isRemoteFeeShow()){
            view.showToast(view.getContext().getString(R.string.fee_updated));
        }
        view.setRemoteFee(fee);
    }

    @Override
    public void onRemoteFeeFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.fee_updated_failure));
    }

    @Override
    public void onDescriptionUpdated(String description) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.description_updated));
        view.setDescription(description);
    }

    @Override
    public void onDescriptionFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.description_updated_failure));
    }

    @Override
    public void onIdeaUpdated(String idea) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.idea_updated));
        view.setIdea(idea);
    }

    @Override
    public void onIdeaFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.idea_updated_failure));
    }

    @Override
    public void onAddressUpdated(String addresss) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.address_updated));
        view.setAddress(addresss);
    }

    @Override
    public void onAddressFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.address_updated_failure));
    }

    @Override
    public void onStylesUpdated(String favoriteStyles) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.styles_updated));
        view.setFavoriteStyles(favoriteStyles);
    }

    @Override
    public void onStylesFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.styles_updated_failure));
    }

    @Override
    public void onMobileUpdated(String mobile) {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.mobile_updated));
        view.setMobile(mobile);
    }

    @Override
    public void onMobileFailure() {
        view.hideProgress();
        view.showToast(view.getContext().getString(R.string.mobile_updated_failure));
    }
}
