/*
 * Presenter of the user info page. It starts each row's editor screen and turns the result into
 * one request to the user update endpoint. The avatar takes three steps in a chain: pick one
 * photo, clip it to an oval, then upload it, and the uploaded file's url is sent as photo_url. The
 * nickname and e-mail come back from EditMainMsgActivity, the city from the city picker and the
 * sex from a dialog, and each goes through update. Only a "success" answer writes the value into
 * the cached UserInfo and the page row. A bound phone number skips the request and is written
 * straight to the cache and the row.
 */
package com.evvalio.jiagallery.mine.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.PickPhotoActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login.BindPhoneActivity;
import com.evvalio.jiagallery.login2.InitPasswordActivity;
import com.evvalio.jiagallery.mine.ClipImageActivity;
import com.evvalio.jiagallery.mine.EditMainMsgActivity;
import com.evvalio.jiagallery.mine.lv.UserLvActivity;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserInfoResponse;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.widget.ClipView;

import org.json.JSONObject;

/**
 * Presenter of the user info page. Avatar, nickname, e-mail, sex and city are sent one at a time
 * to the user update endpoint; on success the cached user info and the row are updated.
 */
public class MineInfoPresenter implements IMineInfoPresenter {

    /**
     * onActivityResult tells the started screens apart by these codes, so each code must differ
     * from the others.
     */
    private static final int REQUEST_CODE_IMAGE_SELECT = 12;
    private static final int REQUEST_CODE_CLIP_IMAGE = 19;
    private static final int REQUEST_CODE_SET_NICKNAME = 14;
    private static final int REQUEST_CODE_SET_EMAIL = 15;
    private static final int REQUEST_CODE_CITY_SELECT = 21;
    private static final int REQUEST_CODE_BIND_PHONE = 1234;

    /**
     * Ids of the EditMainMsgActivity editors.
     */
    private static final int EDIT_ID_EMAIL = 2;
    private static final int EDIT_ID_NICKNAME = 3;

    /**
     * Supplies the activity, the user id, the progress and toast display, and the rows to refresh.
     */
    private final IMineInfoView view;

    public MineInfoPresenter(IMineInfoView view) {
        this.view = view;
    }

    @Override
    public void setAvatar() {
        Intent intent = new Intent(view.getActivity(), PickPhotoActivity.class);
        // Limits the photo picker to a single image.
        intent.putExtra("maxCount", 1);
        view.startActivityForResult(intent, REQUEST_CODE_IMAGE_SELECT, null);
    }

    @Override
    public void setNickname(String nickname) {
        Activity activity = view.getActivity();
        // The current nickname is passed so the editor opens with it filled in.
        startEditor(REQUEST_CODE_SET_NICKNAME, activity.getString(R.string.my_nickname),
                activity.getString(R.string.hint_nickname), EDIT_ID_NICKNAME, nickname);
    }

    @Override
    public void userLevel() {
        view.getActivity().startActivity(new Intent(view.getActivity(), UserLvActivity.class));
    }

    @Override
    public void setEmail(String email) {
        Activity activity = view.getActivity();
        startEditor(REQUEST_CODE_SET_EMAIL, activity.getString(R.string.my_email),
                activity.getString(R.string.hint_email), EDIT_ID_EMAIL, email);
    }

    @Override
    public void setSex(String sex) {
        // The chosen label itself is both the value sent and the text shown; for example, which =
        // 1 sends items[1].
        final String[] items = {"男", "女"};
        new AlertDialog.Builder(view.getActivity())
                .setTitle(R.string.my_gender)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is closed before the request, and update shows its own
                        // progress.
                        update(UserInfoType.sex, items[which]);
                    }
                }).show();
    }

    @Override
    public void setCity() {
        view.startActivityForResult(CitySelectedActivity.getStartPageIntent(view.getActivity()),
                REQUEST_CODE_CITY_SELECT, null);
    }

    @Override
    public void bindPhone() {
        view.startActivityForResult(BindPhoneActivity.getStartIntent(view.getActivity()),
                REQUEST_CODE_BIND_PHONE, null);
    }

    @Override
    public void setPassword() {
        Activity activity = view.getActivity();
        activity.startActivity(InitPasswordActivity.getStartIntent(activity,
                activity.getString(R.string.password_manage), 0));
    }

    @Override
    public void loginOut() {
        // The view asks for confirmation and logs out itself.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens send nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_SELECT:
                // The picker returns the image path under "url"; without a path, the avatar chain
                // stops here.
                String path = data.getStringExtra("url");
                if (path != null) {
                    // The avatar is clipped to an oval before upload.
                    Intent intent = ClipImageActivity.getStartIntent(view.getActivity(), ClipView.Shape.Oval);
                    intent.putExtra("imagePath", path);
                    view.startActivityForResult(intent, REQUEST_CODE_CLIP_IMAGE, null);
                }
                break;
            case REQUEST_CODE_CLIP_IMAGE:
                String avatarPath = data.getStringExtra("avatarPath");
                if (!TextUtils.isEmpty(avatarPath)) {
                    // Uploads the clipped file; the upload's callback then calls update with the
                    // new url.
                    uploadAvatar(avatarPath);
                }
                break;
            case REQUEST_CODE_SET_NICKNAME:
                // The editor returns the edited text under "editMSG"; empty text sends nothing.
                String nickname = data.getStringExtra("editMSG");
                if (!TextUtils.isEmpty(nickname)) {
                    update(UserInfoType.nickname, nickname);
                }
                break;
            case REQUEST_CODE_SET_EMAIL:
                String email = data.getStringExtra("editMSG");
                if (!TextUtils.isEmpty(email)) {
                    update(UserInfoType.mail, email);
                }
                break;
            case REQUEST_CODE_CITY_SELECT:
                String city = data.getStringExtra("city");
                if (!TextUtils.isEmpty(city)) {
                    update(UserInfoType.city, city);
                }
                break;
            case REQUEST_CODE_BIND_PHONE:
                // BindPhoneActivity has already bound the number on the server.
                String mobile = data.getStringExtra("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    // No request is sent here; the cache may be null, but the row is updated
                    // anyway.
                    UserInfo userInfo = MainApplication.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userInfo.phone = mobile;
                    }
                    view.setMobile(mobile);
                }
                break;
        }
    }

    /**
     * Opens EditMainMsgActivity with a title, a hint under the key "name", the editor id and the
     * current value. The edited text comes back to onActivityResult under the given request code.
     */
    private void startEditor(int requestCode, String title, String hint, int id, String msg) {
        Intent intent = new Intent(view.getActivity(), EditMainMsgActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("name", hint);
        intent.putExtra("id", id);
        intent.putExtra("msg", msg);
        intent.putExtra("status", 0);
        intent.putExtra("isSubmit", false);
        view.startActivityForResult(intent, requestCode, null);
    }

    private void uploadAvatar(String path) {
        // On a successful upload the progress stays up while update runs, and update hides it when
        // its answer comes. Each failure path here hides it itself.
        view.showProgress();
        RequestUtil.UpLoadImage(path, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                ImageModelResult result = (ImageModelResult) response;
                if (result != null && result.result != null && result.result.size() > 0) {
                    // The first uploaded file's url becomes the photo_url value.
                    update(UserInfoType.photo_url, result.result.get(0).fileUrl);
                } else {
                    view.hideProgress();
                    view.showToast(R.string.avatar_updated_failure);
                }
            }

            @Override
            public void onFailed(Object ex) {
                view.hideProgress();
                view.showToast(R.string.update_image_error);
            }
        });
    }

    /**
     * Sends one field to the user update endpoint. The value is user input, so it is quoted as a
     * JSON string.
     */
    private void update(final UserInfoType type, final String value) {
        view.showProgress();
        // The type is written through its string form, and the value goes through
        // JSONObject.quote. For example, the value He said "hi" becomes "He said \"hi\"", so
        // quotes in user input cannot break the body.
        String postData = String.format("{\"user_id\":\"%s\",\"param_name\":\"%s\",\"param_value\":%s}",
                view.getUserId_2(), type, JSONObject.quote(value));
        JsonRequest<UserInfoResponse> request = new JsonRequest<>(Request.Method.POST,
                "http://gallery.example/v1.2.4/user/updateinfo", UserInfoResponse.class, postData,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or parse error leaves the cache and the row unchanged.
                        view.hideProgress();
                        view.showToast(R.string.submit_failed);
                    }
                }, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                view.hideProgress();
                if (response == null) {
                    view.showToast(R.string.submit_failed);
                    return;
                }
                // Any server message is shown whatever the status, so a refusal can still explain
                // itself.
                if (!TextUtils.isEmpty(response.message)) {
                    view.showToast(response.message);
                }
                // Any status other than "success" leaves the cache and the row as they were.
                if ("success".equals(response.status)) {
                    onUpdated(type, value);
                }
            }
        });
        MainApplication.getInstance().addToRequestQueue(request, true);
    }

    private void onUpdated(UserInfoType type, String value) {
        // The cache may be null; the row on the page is still updated.
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();
        switch (type) {
            case photo_url:
                if (userInfo != null) userInfo.photo_url = value;
                view.setAvatar(value);
                break;
            case nickname:
                if (userInfo != null) userInfo.nickname = value;
                view.setNickname(value);
                break;
            case mail:
                if (userInfo != null) userInfo.mail = value;
                view.setEmail(value);
                break;
            case city:
                if (userInfo != null) userInfo.city = value;
                view.setCity(value);
                break;
            case sex:
                if (userInfo != null) userInfo.sex = value;
                view.setSex(value);
                break;
            // Any other type changes neither the cache nor the page.
            default:
                break;
        }
    }
}
