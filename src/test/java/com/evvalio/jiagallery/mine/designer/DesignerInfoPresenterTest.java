package com.evvalio.jiagallery.mine.designer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.DesignFeeActivity;
import com.evvalio.jiagallery.mine.EditMinorMsgActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: the designer profile edited field by field. No screen of the tree hosts DesignerInfoPresenter
 * (nothing implements IDesignerInfoView), so a plain activity stands in for the profile page and the
 * view records what the presenter shows; the editor screens and the requests are the real ones.
 */
public class DesignerInfoPresenterTest extends ServerTest {

    private static final String UPDATE = "wap.example/v1.2.4/hybrid/designer/update";

    private FragmentActivity host;
    private final Map<String, Object> shown = new HashMap<>();

    private DesignerInfoPresenter presenter() {
        SettingActivityTest.signIn("{\"user_id\":\"43\",\"identity\":\"1\","
                + "\"designer\":{\"status\":\"A\",\"designFee\":\"300\",\"maxDesignFee\":\"400\"}}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IDesignerInfoView view = (IDesignerInfoView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDesignerInfoView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return host;
                        case "startActivityForResult":
                            host.startActivityForResult((Intent) args[0], (Integer) args[1], (Bundle) args[2]);
                            return null;
                        case "getParamJson":
                            Map<String, Object> designer = new HashMap<>((Map<String, Object>) args[0]);
                            designer.put("user_id", "43");
                            return JSON.toJSONString(java.util.Collections.singletonMap("designer", designer));
                        case "isRemoteFeeShow":
                            return false;
                        default:
                            if (args != null && args.length == 1) {
                                shown.put(method.getName(), args[0]);
                            }
                            return null;
                    }
                });
        return new DesignerInfoPresenter(view);
    }

    /** Hands the editor's answer back to the presenter under the request code it asked with. */
    private void answer(DesignerInfoPresenter presenter, ShadowActivity.IntentForResult asked, Activity editor) {
        presenter.onActivityResult(asked.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void j30_editDesignerProfileFieldByField() throws Exception {
        server.answer("POST", UPDATE, "{\"status\":\"success\"}");
        DesignerInfoPresenter presenter = presenter();

        presenter.setFee();
        ShadowActivity.IntentForResult askedFee = shadowOf(host).getNextStartedActivityForResult();
        DesignFeeActivity fee = Robolectric.buildActivity(DesignFeeActivity.class, askedFee.intent).setup().get();
        assertEquals("300", ((EditText) fee.findViewById(R.id.minFeeEdit)).getText().toString());
        ((EditText) fee.findViewById(R.id.minFeeEdit)).setText("500");
        ((EditText) fee.findViewById(R.id.maxFeeEdit)).setText("800");
        fee.findViewById(R.id.tv_right).performClick();
        answer(presenter, askedFee, fee);

        assertTrue(waitFor(() -> shown.containsKey("setFee")));
        assertEquals("500-800元/㎡", shown.get("setFee"));
        assertEquals("设计费已更新", shown.get("showToast"));
        JSONObject body = JSON.parseObject(server.requests(UPDATE).get(0).body).getJSONObject("designer");
        assertEquals("500", body.getString("design_fee"));
        assertEquals("800", body.getString("max_design_fee"));

        presenter.setIdea();
        ShadowActivity.IntentForResult askedIdea = shadowOf(host).getNextStartedActivityForResult();
        EditMinorMsgActivity idea = Robolectric.buildActivity(EditMinorMsgActivity.class, askedIdea.intent).setup().get();
        assertEquals("设计理念", ((TextView) idea.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) idea.findViewById(R.id.et)).setText("少即是多");
        idea.findViewById(R.id.tv_right).performClick();
        answer(presenter, askedIdea, idea);

        assertTrue(waitFor(() -> "少即是多".equals(shown.get("setIdea"))));
        assertEquals("少即是多", JSON.parseObject(server.requests(UPDATE).get(1).body).getJSONObject("designer").getString("design_concept"));
    }

    @Test
    public void j30_reversedFeeRangeIsRefused() {
        DesignerInfoPresenter presenter = presenter();
        presenter.setFee();
        DesignFeeActivity fee = Robolectric.buildActivity(DesignFeeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ((EditText) fee.findViewById(R.id.minFeeEdit)).setText("900");
        ((EditText) fee.findViewById(R.id.maxFeeEdit)).setText("500");
        fee.findViewById(R.id.tv_right).performClick();

        TextView alert = (TextView) fee.findViewById(R.id.fee_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(fee.getString(R.string.fee_alert), alert.getText().toString());
        assertTrue(!fee.isFinishing());
    }
}
