/*
 * Covers applying to be a designer and editing designer data under Robolectric. The activity holds
 * three step fragments in its firstFragment, secondFragment and thirdStepFragment fields. The main
 * test fills each step in turn, answers the screens a step starts through the answer helper, and
 * presses next. The finished activity then starts the auditing page, and the recorded create or
 * update body is checked field by field. Shorter tests cover a missing portrait at step one, a
 * price dialog left without a choice, and the auditing page's way home.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apply to be a designer (three steps, then the auditing page); edit the designer data.
 */
public class ApplyTobeDesignerActivityTest extends ServerTest {

    /**
     * Upload endpoint whose fileUrl answer becomes the designer's portrait.
     */
    private static final String UPLOAD = "upload.example/v1.2.4/image/upload";

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Returns the result the started screen gives back, as the user picking there would. */
    private static void answer(Activity activity, String expectedScreen, Intent result) {
        // getNextStartedActivity removes the intent it returns, so calls must follow the order the
        // screens were started; the given result then comes back as RESULT_OK.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith(expectedScreen));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void applyToBeDesigner() throws Exception {
        // The phone in the sign-in data is what step three is expected to prefill.
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\",\"phone\":\"13812345678\"}");
        // The uploaded fileUrl must become portrait, kept apart from the avatar extra, which
        // becomes photo.
        server.answer("POST", UPLOAD, "{\"response_code\":\"000\",\"result\":[{\"fileUrl\":\"http://img.example/portrait.jpg\"}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/create", "{\"status\":\"success\"}");
        ApplyTobeDesignerActivity activity = Robolectric.buildActivity(ApplyTobeDesignerActivity.class,
                new Intent().putExtra("avatar", "http://img.example/avatar.jpg")).setup().get();

        // Step 1: portrait (picked, then clipped), nickname, city.
        View first = activity.firstFragment.getView();
        // Picking a portrait starts the photo picker, and answering it leads to the clip screen,
        // so the two answers must come in this order.
        first.findViewById(R.id.row_portrait1).performClick();
        answer(activity, "PickPhotoActivity", new Intent().putExtra("url", "/sdcard/DCIM/me.jpg"));
        // A three-byte file is written to the cache dir so the avatarPath handed back names a real
        // file.
        File clipped = new File(activity.getCacheDir(), "clip.jpg");
        new FileOutputStream(clipped).write(new byte[]{1, 2, 3});
        answer(activity, "ClipImageActivity", new Intent().putExtra("avatarPath", clipped.getPath()));
        type(first, R.id.tv_nickname, "李设计");
        ((View) first.findViewById(R.id.tv_city).getParent()).performClick();
        answer(activity, "CitySelectedActivity", new Intent().putExtra("city", "杭州"));
        first.findViewById(R.id.btn_next_step).performClick();
        // Lets the switch to step two run before its view is read.
        settle();

        // Step 2: years, one style and one label, negotiable fee.
        View second = activity.secondFragment.getView();
        assertTrue(activity.secondFragment.isVisible());
        type(second, R.id.tv_work_years, "5");
        ((View) second.findViewById(R.id.tv_favorite_style).getParent()).performClick();
        settle();
        // The labels dialog is a child DialogFragment of step two tagged dialog; the first child
        // of each flow layout is picked, giving one style and one label.
        Dialog labels = ((DialogFragment) activity.secondFragment.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((ViewGroup) labels.findViewById(R.id.flow_style)).getChildAt(0).performClick();
        ((ViewGroup) labels.findViewById(R.id.flow_personality)).getChildAt(0).performClick();
        labels.findViewById(R.id.btn_finish).performClick();
        // toggle_btn3 picks the negotiable fee, which the body below records as design_fee -1.
        second.findViewById(R.id.toggle_btn3).performClick();
        second.findViewById(R.id.btn_next_step).performClick();
        settle();

        // Step 3: the bound phone is filled in; WeChat id, e-mail, intro, agreement.
        View third = activity.thirdStepFragment.getView();
        // Step three prefills the phone from the signed-in user.
        assertEquals("13812345678", ((EditText) third.findViewById(R.id.phone_edit)).getText().toString());
        type(third, R.id.wx_edit, "lisheji");
        type(third, R.id.email_edit, "li@mail.cn");
        type(third, R.id.introduce_edit, "十年住宅设计经验");
        third.findViewById(R.id.check_box).performClick();
        third.findViewById(R.id.btn_next_step).performClick();

        // The activity must finish, and the auditing page must be the next activity started.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(ApplyAuditingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONObject designer = JSON.parseObject(server.requests("wap.example/v1.2.4/hybrid/designer/create").get(0).body)
                .getJSONObject("designer");
        assertEquals("http://img.example/avatar.jpg", designer.getString("photo"));
        assertEquals("http://img.example/portrait.jpg", designer.getString("portrait"));
        assertEquals("李设计", designer.getString("account_name"));
        assertEquals("杭州", designer.getString("city"));
        // identity 2 and status N are checked as values the application sets itself.
        assertEquals(2, designer.getIntValue("identity"));
        assertEquals("5", designer.getString("work_years"));
        assertEquals(-1, designer.getIntValue("design_fee"));
        assertEquals("lisheji", designer.getString("wechat"));
        assertEquals("13812345678", designer.getString("phone"));
        assertEquals("N", designer.getString("status"));
        // One style picked in the dialog gives one entry in good_at_style_list.
        assertEquals(1, designer.getJSONArray("good_at_style_list").size());
    }

    @Test
    public void stepOneWithoutPortraitIsRefused() {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\"}");
        ApplyTobeDesignerActivity activity = Robolectric.buildActivity(ApplyTobeDesignerActivity.class,
                new Intent().putExtra("avatar", "http://img.example/avatar.jpg")).setup().get();

        // Next is pressed at once, with no portrait set, so the portrait toast must show and step
        // one must stay visible.
        activity.firstFragment.getView().findViewById(R.id.btn_next_step).performClick();

        assertEquals("请设置形象照", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.firstFragment.isVisible());
    }

    @Test
    public void priceDialogLeftWithoutAChoiceSetsNoPrice() {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\"}");
        ApplyTobeDesignerActivity activity = Robolectric.buildActivity(ApplyTobeDesignerActivity.class,
                new Intent().putExtra("avatar", "http://img.example/avatar.jpg")).setup().get();
        View second = activity.secondFragment.getView();
        // The current price text is kept so it can be compared after the dialog closes.
        String before = ((TextView) second.findViewById(R.id.tv_price_range)).getText().toString();

        ((View) second.findViewById(R.id.tv_price_range).getParent()).performClick();
        // Runs the pending transaction so the dialog fragment tagged price can be found right
        // after the click.
        activity.secondFragment.getChildFragmentManager().executePendingTransactions();
        Dialog price = ((DialogFragment) activity.secondFragment.getChildFragmentManager().findFragmentByTag("price")).getDialog();
        // Confirming without picking a range must leave tv_price_range as it was.
        price.findViewById(R.id.btn_next_step).performClick();

        assertEquals(before, ((TextView) second.findViewById(R.id.tv_price_range)).getText().toString());
    }

    @Test
    public void auditingPageLeadsHome() {
        // Built with no intent extras; tv_msg2 must still be visible.
        ApplyAuditingActivity activity = Robolectric.buildActivity(ApplyAuditingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_msg2).getVisibility());

        activity.findViewById(R.id.to_home_btn).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The home intent carries returnTab(0) under data, and the auditing page finishes itself.
        assertEquals("returnTab(0)", intent.getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editDesignerData() throws Exception {
        // The stored designer data (status A, fees 300 and 400, wechat old_wx) fills the edit
        // screens; the fields left alone must come back unchanged in the update body.
        SettingActivityTest.signIn("{\"user_id\":\"43\",\"nickname\":\"u43\",\"identity\":\"1\",\"phone\":\"13812345678\","
                + "\"designer\":{\"status\":\"A\",\"photo\":\"http://img.example/a.jpg\",\"portrait\":\"http://img.example/p.jpg\","
                + "\"accountName\":\"王设计\",\"city\":\"上海\",\"identity\":2,\"workYears\":8,\"goodAtStyleList\":[\"现代\"],"
                + "\"designerLabelList\":[\"细心\"],\"styles\":\"现代\",\"designFee\":\"300\",\"maxDesignFee\":\"400\","
                + "\"phone\":\"13812345678\",\"wechat\":\"old_wx\",\"email\":\"w@mail.cn\",\"description\":\"简介\"}}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/update", "{\"status\":\"success\"}");
        NewDesignerInfoActivity activity = Robolectric.buildActivity(NewDesignerInfoActivity.class).setup().get();
        assertEquals("王设计", ((EditText) activity.firstFragment.getView().findViewById(R.id.tv_nickname)).getText().toString());
        // The two stored fees are joined into the range text 300元-400元.
        assertEquals("300元-400元", ((TextView) activity.secondFragment.getView().findViewById(R.id.tv_price_range)).getText().toString());

        // Steps one and two are passed without edits, so their prefilled values go through as they
        // are.
        activity.firstFragment.getView().findViewById(R.id.btn_next_step).performClick();
        activity.secondFragment.getView().findViewById(R.id.btn_next_step).performClick();
        settle();
        type(activity.thirdStepFragment.getView(), R.id.wx_edit, "new_wx");
        activity.thirdStepFragment.getView().findViewById(R.id.btn_next_step).performClick();

        assertTrue(waitFor(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyAuditingActivity.class.getName(), next.getComponent().getClassName());
        // Passing true as the default makes a missing isNewApply extra fail this check.
        assertEquals(false, next.getBooleanExtra("isNewApply", true));
        JSONObject designer = JSON.parseObject(server.requests("wap.example/v1.2.4/hybrid/designer/update").get(0).body)
                .getJSONObject("designer");
        // Only wechat was changed; status A and the fee strings keep their stored values.
        assertEquals("new_wx", designer.getString("wechat"));
        assertEquals("A", designer.getString("status"));
        assertEquals("300", designer.getString("design_fee"));
        assertEquals("400", designer.getString("max_design_fee"));
        assertEquals("王设计", designer.getString("account_name"));
    }
}
