/*
 * Opens the Weibo share screen twice, once with a share model and once with isAuth and no model,
 * and the QZone share screen once with the same model. Then it waits until all three are
 * finishing.
 */
package com.selsavex.share.core;

import android.content.Intent;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.selsavex.share.obj.ShareModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class JiaShareUiTest extends ServerTest {

    @Test
    public void weiboAndQZoneShareScreens() throws Exception {
        ShareModel model = new ShareModel();
        model.title = "我家的客厅";
        model.shareUrl = "http://m.gallery.example/diary/3";
        model.imageUrl = "http://img.example/3.jpg";
        model.applogoId = R.drawable.ic_share_logo;

        // Weibo and mobile QQ are not installed: each screen hands the share on and closes.
        JiaSinaUI weibo = Robolectric.buildActivity(JiaSinaUI.class, new Intent(MainApplication.getInstance(), JiaSinaUI.class)
                .putExtra("uuid", "u-1").putExtra("shareModel", model)).setup().get();
        JiaSinaUI weiboAuth = Robolectric.buildActivity(JiaSinaUI.class, new Intent(MainApplication.getInstance(), JiaSinaUI.class)
                .putExtra("uuid", "u-2").putExtra("isAuth", true)).setup().get();
        JiaQZoneUI qzone = Robolectric.buildActivity(JiaQZoneUI.class, new Intent(MainApplication.getInstance(), JiaQZoneUI.class)
                .putExtra("uuid", "u-3").putExtra("shareModel", model)).setup().get();

        // One waitFor covers all three, so it passes only once every screen is finishing.
        assertTrue(waitFor(() -> weibo.isFinishing() && weiboAuth.isFinishing() && qzone.isFinishing()));
    }
}
