/*
 * Shows a full-screen dialog form that collects a name, a city and a mobile number, submits them
 * as a reservation request, and on success opens a hybrid web page for the returned bid.
 * onCreateView reads the fragment arguments, loads the saved geocode and pre-fills the city and
 * phone fields. Tapping the city opens a picker whose choice comes back through EventBus as an
 * EventSelectCity. Submitting runs checkInput, which stores the validated mobile in mMobile,
 * before getSubmitJson builds the payload, so that order must be kept. The interactor answers
 * through onApiSuccess or onApiFailed, and the NBS calls bracket the lifecycle methods for
 * tracing.
 */
package com.evvalio.jiagallery.diary;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.reservation.ReservationInteractor;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class LiveDiaryGetCaseFragment extends DialogFragment implements View.OnClickListener,OnApiListener {

    public NBSTraceUnit _nbs_trace;

    private EditText mETName;
    private TextView mETCity;
    private EditText mETPhone;

    /**
     * Anchor view that the province and city popup is shown against.
     */
    private View mTag;

    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Current city: loaded from preferences, replaced on each EventSelectCity, and used for both
     * the form city and city_list.
     */
    private GeocodeBean mGeocode;

    /**
     * Holds the "source_id" argument, which is sent as source_from_type.
     */
    private String ENTITY_ID;

    private ReservationInteractor mInteractor;

    private String mArea;
    private String mHouseType;

    /**
     * Set only by checkInput after the number passes validation, and read by getSubmitJson.
     */
    private String mMobile;

    MainApplication app;

    /**
     * mSourceName is used as a JSON key whose value is mId, so both come from the same caller.
     */
    private String mSourceName;
    private String mId;

    private ProgressDialog progress;


    /**
     * Values go into the arguments bundle so they survive re-creation of the fragment;
     * onCreateView reads them back under the same three keys.
     */
    public static LiveDiaryGetCaseFragment newInstance(String source_id,String source_name,String _id) {
        LiveDiaryGetCaseFragment fragment = new LiveDiaryGetCaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source_id", source_id);
        bundle.putString("source_name", source_name);
        bundle.putString("id", _id);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
        progress = new ProgressDialog(getActivity());

        // Registered here and unregistered in onDestroy, so city picks are received for as long as
        // the view can be shown.
        EventBus.getDefault().register(this);

        mInteractor = new ReservationInteractor();
        mInteractor.setApiListener(this);

        app = MainApplication.getInstance();

        // Assumes the fragment was built through newInstance; without arguments this dereference
        // fails.
        ENTITY_ID = getArguments().getString("source_id");
        mSourceName = getArguments().getString("source_name");
        mId = getArguments().getString("id");

        mSharePreferenceUtil = new SharePreferenceUtil(getActivity());

        mGeocode = mSharePreferenceUtil.getGeocode();


        View view = inflater.inflate(R.layout.fragment_live_diary_getcase, container, false);
        mETName = (EditText) view.findViewById(R.id.name_edit);
        mETCity = (TextView) view.findViewById(R.id.city_text);
        mTag = view.findViewById(R.id.tag);
        mETPhone = (EditText) view.findViewById(R.id.phone_edit);


        view.findViewById(R.id.close_btn).setOnClickListener(this);
        view.findViewById(R.id.show_register).setOnClickListener(this);

        // The province and city are joined with one space, e.g. "Zhejiang" and "Hangzhou" show as
        // "Zhejiang Hangzhou".
        mETCity.setText(mGeocode.getProvinceName() + " " + mGeocode.getCityName());

        // The phone is pre-filled only when a user is loaded and has a non-empty phone; otherwise
        // the field stays blank.
        if (MainApplication.getInstance().getUserInfo() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().phone)) {
            mETPhone.setText(MainApplication.getInstance().getUserInfo().phone);
        }

        mETCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabling the field blocks a second popup until onEvent re-enables it after a
                // city is picked.
                mETCity.setEnabled(false);
                PopWindowUtil.showProvinceCityPopWindow(getActivity(), mTag, mSharePreferenceUtil.getProvinceCityListData(), mGeocode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
        return view;
    }

    /**
     * Needs mMobile, so it must run after checkInput has returned true.
     */
    public String getSubmitJson() {
        Map<String, Object> jsonMap = new HashMap<>();

        // The same encrypted value goes into both the form and the "phone" field.
        String encryptedMobile = RSAUtil.encryptPhone(mMobile);

        if (!TextUtils.isEmpty(app.getUserId_2())) {
            jsonMap.put("user_id", app.getUserId_2());
        }

        // the name is escaped so it cannot break out of its JSON string value
        String name = mETName.getText().toString().trim().replace("\\", "\\\\").replace("\"", "\\\"");
        // The three filled placeholders take city name, escaped name and encrypted mobile in that
        // order; the other three entries are sent empty.
        String required_form = "{\"basicInfo0\":{\"所在城市\":\"%1$s\", \"称呼\":\"%2$s\", \"手机号码\": \"%3$s\", \"装修预算\":\"\",\"面积\":\"\",\"开始装修时间\":\"\"}}";
        jsonMap.put("require_form", String.format(required_form, mGeocode.getCityName(), name, encryptedMobile));

        // The extra entry is added only when an id was given, e.g. source_name "diary_id" with id
        // "42" adds "diary_id":"42".
        if(!TextUtils.isEmpty(mId)){
            jsonMap.put(mSourceName, mId);
        }

        jsonMap.put("source_from_type", ENTITY_ID);
        jsonMap.put("phone", encryptedMobile);

        // Sends the push client id so the request can be tied to this device.
        jsonMap.put("platform_id", JiaGetuiPushManager.getInstance().getCID(getActivity()));
        jsonMap.put("app_version", Util.getVersionName(getActivity()));


        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            jsonMap.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }

        jsonMap.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));

        return Util.objectToJson(jsonMap);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment sets in super.onActivityCreated, so this call has to stay first.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置没有标题
        super.onActivityCreated(savedInstanceState);

        // A transparent background with match-parent layout lets the inflated layout fill the
        // whole screen.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Guarded so repeated taps do not show the dialog twice.
     */
    public void showProgress() {
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }

    /**
     * Only a showing dialog is dismissed, and the reference is then dropped.
     */
    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Subscribing to Object delivers every posted event type here, so anything other than
     * EventSelectCity is ignored.
     */
    @Subscribe
    public void onEvent(Object envent) {
        if (envent instanceof EventSelectCity) {
            mETCity.setEnabled(true);
            mGeocode = ((EventSelectCity) envent).getGeocodeBean();
            mETCity.setText(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A submission still in flight answers no one once the form is gone.
        mInteractor.setApiListener(null);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.show_register:
                // Nothing is sent and no progress is shown when validation fails; checkInput has
                // already shown the toast.
                if (checkInput()) {
                    showProgress();
                    mInteractor.submit(getSubmitJson());
                }
                break;
            case R.id.close_btn:
                this.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public boolean checkInput() {
        // The trimmed text is checked, and only on success is it stored in mMobile.
        if (!Util.isMobile(mETPhone.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        mMobile = mETPhone.getText().toString().trim();
        return true;
    }

    @Override
    public void onApiSuccess(Object result) {
        dismissProgress();
        // Only a BidSuccessResult whose isSuccess is true navigates; any other result only hides
        // the progress and leaves the form open.
        if (result instanceof BidSuccessResult) {
            BidSuccessResult mResult = (BidSuccessResult) result;
            if (mResult.isSuccess() == true) {
                String bidId = mResult.getBidId();
                Intent intent = new Intent();

                // The page address carries the bid id as its bidId query parameter.
                String url = String.format("%s/h5/reservation/info/new?bidId=%s", "http://gallery-wap.example/v1.2.4", bidId);
                intent.putExtra("url", url);

                intent.setClass(getContext(), HybridActivity.class);
                startActivityForResult(intent, -1);
                // The form closes after the web page is launched, so it does not stay behind it.
                this.dismiss();
            }
        }
    }

    @Override
    public void onApiFailed() {
        dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the session end is logged after it, bracketing
        // the platform call.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the platform pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume begin and end bracket super.onResume so the tracer times the resume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
    }

    @Override
    public void onStart() {
        // Start and start-end bracket super.onStart the same way as the other lifecycle hooks.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment");
    }
}
