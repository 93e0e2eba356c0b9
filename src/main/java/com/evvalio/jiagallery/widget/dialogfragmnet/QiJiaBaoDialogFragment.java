/*
 * Collects a name, phone number and city in a dialog and submits them as a reservation through
 * CustomMadePresenter. Field listeners feed checkString and checkPhone, which store each value and
 * a non-blank flag, and dealCheckButten enables submit only when name, phone, city and the
 * protocol checkbox all pass. The city starts from the saved geocode and can be replaced through a
 * province-city popup whose choice comes back as an EventSelectCity on EventBus. On submit,
 * getParamsJson builds the request with the phone encrypted, and a successful result resets the
 * form and calls the gold-coin request.
 */
package com.evvalio.jiagallery.widget.dialogfragmnet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.custommade.CustomMadePresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.html.NewHybridActivity;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ImageEditView;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class QiJiaBaoDialogFragment extends DialogFragment
        implements View.OnClickListener, ImageEditView.OnCheckListener, ImageEditView.OnItemClickListener,
        CustomMadePresenter.ICustomMadeView {
    Dialog dialog;
    private GeocodeBean mGeocode;
    private View mTag;
    /**
     * These four flags are read together by dealCheckButten, and all of them must be true for
     * submit to be enabled.
     */
    boolean nameCheck;
    boolean phoneCheck;
    boolean cityCheck;
    boolean checkProtocal;
    private TextView submitBtn;
    private ImageEditView etName;
    private ImageEditView etPhone;
    private ImageEditView etCity;
    private CheckBox cbProtocal;
    String name = "";
    String phone = "";
    String city = "";
    /**
     * Sent as source_from_type by getParamsJson; a value of -1 leaves that key out.
     */
    int sourceType = 411;
    private CustomMadePresenter persenter;
    private KeyboardStatusDetector keyboardStatusDetector;
    private SharePreferenceUtil sharePreferenceUtil;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so onEvent receives city selections while the
        // fragment exists.
        EventBus.getDefault().register(this);
        keyboardStatusDetector = new KeyboardStatusDetector();
        // The presenter reports back to this fragment through the ICustomMadeView callbacks, such
        // as setBidSuccessResult.
        persenter = new CustomMadePresenter();
        persenter.setView(this);
        if (dialog == null) {
            sharePreferenceUtil = new SharePreferenceUtil(getActivity());
            // The saved geocode supplies the first city text and the city_list parameter until the
            // user picks another city.
            mGeocode = sharePreferenceUtil.getGeocode();
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_qijiabao_resigter_dialog, null, false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            // submitBtn has to be found before any listener below runs, because every check path
            // ends in dealCheckButten, which restyles this button.
            submitBtn = (TextView) view.findViewById(R.id.tv2);
            submitBtn.setOnClickListener(this);
            view.findViewById(R.id.ly_conent).setOnClickListener(this);
            TextView tvContinue = (TextView) view.findViewById(R.id.tv_continue1);
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the agreement page in NewHybridActivity through the url extra without
                    // dismissing the dialog.
                    Intent intent = new Intent(v.getContext(), NewHybridActivity.class);
                    intent.putExtra("url", "http://m.home-portal.example/page/agreement.html");
                    v.getContext().startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTag = view.findViewById(R.id.v_tag);
            // The close icon has its own listener, so its clicks only dismiss and never reach the
            // img_del case in onClick.
            view.findViewById(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            etName = (ImageEditView) view.findViewById(R.id.et_name);
            etPhone = (ImageEditView) view.findViewById(R.id.et_phone);
            etCity = (ImageEditView) view.findViewById(R.id.et_city);
            view.findViewById(R.id.parentPanel).setOnClickListener(this);

            // Listeners are attached before the city and phone are prefilled, so any callbacks
            // that ImageEditView fires on setText reach checkString and checkPhone.
            initListener();
            // Province and city are joined by one space, so province P and city C give "P C".
            city = mGeocode.getProvinceName() + " " + mGeocode.getCityName();
            etCity.setText(city);
            // The phone is prefilled only for a logged-in user whose profile has a non-empty
            // phone.
            if (MainApplication.getInstance().getLoginStatus() && MainApplication.getInstance().getUserInfo() != null &&
                    !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().phone)) {
                //如果已有登录用户的话，填充手机号，并显示光标
                etPhone.setText(MainApplication.getInstance().getUserInfo().phone);
                etPhone.requestFocus();
            }
            cbProtocal = (CheckBox) view.findViewById(R.id.cb_protocal);
            cbProtocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkProtocal = isChecked;
                    dealCheckButten();
                }
            });
            // The listener is set before this call, so if the box starts unchecked, checking it
            // runs the listener and sets checkProtocal.
            cbProtocal.setChecked(true);

        }
        return dialog;
    }

    //初始化监听
    private void initListener() {
        etName.setOnCheckListener(this);
        etPhone.setOnCheckListener(this);
        etCity.setOnCheckListener(this);
        etCity.setOnMyItemClickListener(this);
        etCity.getvRDel().setOnClickListener(this);
        // The name field gets focus here, but the later requestFocus on etPhone for a logged-in
        // user with a phone takes it over.
        etName.requestFocus();
    }

    /**
     * Builds the submit body from the stored name, phone and city plus device and tracking data,
     * then serializes the map with Util.objectToJson. require_form is JSON text made by
     * String.format, so for city "P C", name "N" and encrypted phone E it reads
     * {"basicInfo0":{"所在城市":"P C", "称呼":"N", "手机号码": "E"}}. The phone is encrypted once, and that
     * same text fills both require_form and the phone key.
     */
    private String getParamsJson() {
        HashMap<String, Object> params = new HashMap<>();
        // user_id and tracking_id are added only when non-empty, so a guest submits without them.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            params.put("user_id", MainApplication.getInstance().getUserId_2());
        }

        String phoneEncrypted = RSAUtil.encryptPhone(phone);
        String format = String.format(
                "{\"basicInfo0\":{\"所在城市\":\"%1$s\", \"称呼\":\"%2$s\", \"手机号码\": \"%3$s\"}}", city, name,
                phoneEncrypted);
        params.put("require_form", format);
        if (sourceType != -1) {
            params.put("source_from_type", sourceType);
        }
        params.put("platform_id", JiaGetuiPushManager.getInstance().getCID(getActivity()));
        params.put("phone", phoneEncrypted);
        params.put("require_ratio", 1);
        params.put("app_version", Util.getVersionName(getActivity()));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            params.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        // city_list comes from mGeocode, which onEvent may have replaced, while require_form uses
        // the city string last reported by the city field.
        params.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        String json = Util.objectToJson(params);
        return json;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv2:
                if (persenter != null) {
                    // The flags are checked again first; then the name and the phone are checked
                    // for format, with a toast for the first one that fails, and the request is
                    // sent only when both pass.
                    boolean check = dealCheckButten();
                    if (check) {
                        if (!Util.isNickName(name)) {
                            ToastUtil.showToast(getActivity(), "昵称输入有误");
                        } else if (!Util.isMobile(phone)) {
                            ToastUtil.showToast(getActivity(), "手机号输入有误");
                        } else {
                            persenter.onSubmit(getParamsJson());
                        }
                    }
                }
                break;
            // Of the views wired to this handler, only etCity's delete view can carry this id,
            // since the close icon with img_del has its own listener; this case opens the
            // province-city popup anchored at mTag.
            case R.id.img_del: {
                PopWindowUtil.showProvinceCityPopWindow(getActivity(), mTag, sharePreferenceUtil.getProvinceCityListData(),
                        mGeocode);
                break;
            }
            // Clicks on parentPanel, and on ly_conent, which has no case, end here without action.
            case R.id.parentPanel:

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventSelectCity) {
            EventSelectCity eventSelectCity = (EventSelectCity) object;
            if (eventSelectCity.isSelect()) {
                mGeocode = eventSelectCity.getGeocodeBean();
                String provinceName = mGeocode.getProvinceName();
                String cityName = mGeocode.getCityName();
                String cityInfo = provinceName + " " + cityName;
                etCity.setText(cityInfo);
            } else {
                return; //未选择直接返回
            }
        }
    }


    @Override
    public void checkString(View view, boolean check, String string) {
        switch (view.getId()) {
            case R.id.et_name:
                nameCheck = string.trim().length() > 0;
                name = string;
                break;
            case R.id.et_city:
                cityCheck = check;
                city = string;
                break;
        }
        dealCheckButten();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void setRecommendObjectResult(RecommendObjectResult recommendObjectResult) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns whether all four flags are true and styles the button to match: gradient and enabled
     * when they are, grey and disabled otherwise.
     */
    private boolean dealCheckButten() {
        if (nameCheck && phoneCheck && cityCheck && checkProtocal) {
            submitBtn.setBackgroundResource(R.drawable.shape_gradient_round_dfb772_2_bf9752);
            submitBtn.setEnabled(true);
            return true;
        } else {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.shape_round_c8c8c8_90);
            return false;
        }
    }

    @Override
    public void checkPhone(View v, boolean check, String string) {
        switch (v.getId()) {
            case R.id.et_phone:
                phoneCheck = string.trim().length() > 0;
                phone = string;
                break;
        }
        dealCheckButten();
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.et_city: {
                PopWindowUtil.showProvinceCityPopWindow(getActivity(), mTag, sharePreferenceUtil.getProvinceCityListData(),
                        mGeocode);
                break;
            }
            case R.id.img_del: {

                break;
            }
        }
    }

    @Override
    public void setReservationInfo(ReservationInfoResult reservationInfoResult) {
    }

    @Override
    public void setDailyListResult(DistrictListResultBean districtListResultBean) {
    }

    /**
     * Returns early on a null or unsuccessful result. On success it shows a toast, reloads
     * mGeocode from preferences (dropping any city picked in the popup), clears the name and phone
     * and resets the city text. It then requests gold coins for the user with a fixed action code,
     * the bid id and the design reservation label, and the dialog stays open.
     */
    @Override
    public void setBidSuccessResult(BidSuccessResult bidSuccessResult) {
        if (bidSuccessResult == null || !bidSuccessResult.isSuccess()) {
            return;
        }
        ToastUtil.showToast(dialog.getContext(), "预约成功");
        mGeocode = sharePreferenceUtil.getGeocode();
        etName.setText("");
        etPhone.setText("");
        String provinceName = mGeocode.getProvinceName();
        String cityName = mGeocode.getCityName();
        String cityInfo = provinceName + " " + cityName;
        etCity.setText(cityInfo);
        //添加金币
        RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(),
                "XW00022", bidSuccessResult.getBidId(),
                dialog.getContext().getString(R.string.design_reservation));
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getRequiredJson() {
        return null;
    }
}
