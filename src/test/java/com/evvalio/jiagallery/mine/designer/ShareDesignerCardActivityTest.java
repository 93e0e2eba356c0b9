/*
 * Verifies that the QR card share screen draws a code for the signed-in designer, and that its
 * title-bar button starts ShareActivity with a ShareModel. No server answer is registered; the
 * test only waits for a drawable on the code view. The shared link and title are then built from
 * user id 42 and the account name.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;
import android.widget.ImageView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.ShareDesignerCardActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;
import com.evvalio.jiagallery.share.ShareActivity;
import com.selsavex.share.obj.ShareModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share the QR card. */
public class ShareDesignerCardActivityTest extends ServerTest {

    @Test
    public void shareQrCard() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\","
                + "\"designer\":{\"userId\":\"42\",\"accountName\":\"李工\",\"photo\":\"\",\"status\":\"A\"}}");
        ShareDesignerCardActivity activity = Robolectric.buildActivity(ShareDesignerCardActivity.class).setup().get();
        ImageView code = activity.findViewById(R.id.iv_dimensional_code);
        // The share button is clicked only after the code image is in place.
        assertTrue(waitFor(() -> code.getDrawable() != null));

        activity.findViewById(R.id.tv_right).performClick();
        Intent share = started(activity, ShareActivity.class);
        ShareModel model = share.getParcelableExtra("com.selsavex.sharemoedl");
        // The shared link ends with the designer's user id, 42.
        assertEquals("http://zm.gallery.example/user-index/designer/42", model.shareUrl);
        // The title embeds the accountName from the sign-in, 李工.
        assertEquals("火速围观李工的最新家装作品", model.title);
    }
}
