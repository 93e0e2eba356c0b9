package com.selsavex.android.data.api.mine.info;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.AttentionResult;

/**
 * Activity feed of a profile page. The user page and the designer page have separate addresses; the body is the JSON the
 * page builds: {"owner_id","user_id"?,"page_index","page_size"}.
 */
public class AttentionInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    public void setListener(OnApiListener listener) {
        setApiListener(listener);
    }

    public void getInfoAttention(String json) {
        post(String.format("%s/hybrid/user/dynamic/list", HOST), json);
    }

    public void getDesignInfoAttention(String json) {
        post(String.format("%s/hybrid/designer/dynamic/list", HOST), json);
    }

    /**
     * An empty answer counts as a failure.
     */
    @Override
    protected boolean isEmptyAnswerFailure() {
        return true;
    }

    private void post(String url, String json) {
        send(Request.Method.POST, url, AttentionResult.class, json);
    }
}
