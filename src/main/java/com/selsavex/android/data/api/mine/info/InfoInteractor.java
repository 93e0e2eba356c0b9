package com.selsavex.android.data.api.mine.info;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.InfoProductionBean;

/**
 * Works of a profile page, by kind. The user page and the designer page have separate addresses; the body is the JSON the
 * page builds: {"owner_id","user_id"?}.
 */
public class InfoInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    public void setListener(OnApiListener listener) {
        setApiListener(listener);
    }

    public void getInfo(String json) {
        post(String.format("%s/hybrid/user/production", HOST), json);
    }

    public void getDesignInfo(String json) {
        post(String.format("%s/hybrid/designer/production", HOST), json);
    }

    /**
     * An empty answer counts as a failure.
     */
    @Override
    protected boolean isEmptyAnswerFailure() {
        return true;
    }

    private void post(String url, String json) {
        send(Request.Method.POST, url, InfoProductionBean.class, json);
    }
}
