/*
 * Shows that the designer card screen fetches a QR card image for the signed-in designer and
 * shares a landing page built from the user id. The sign-in marks user 42 as a designer with
 * status A. The card endpoint answers with an image as a data URI, and the test waits until the
 * ImageView has a drawable. It then checks that the request carried the id and that the share
 * button hands a ShareModel to ShareDesignerActivity.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;
import android.widget.ImageView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;
import com.evvalio.jiagallery.share.ShareDesignerActivity;
import com.selsavex.share.obj.ShareModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Designer card. */
public class DesignerCardActivityTest extends ServerTest {

    @Test
    public void designerCard() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\",\"designer\":{\"accountName\":\"李工\",\"status\":\"A\"}}");
        String card = "wap.example/v1.2.4/hybrid/designer/card/qrcode";
        server.answer("POST", card, "{\"record\":\"data:image/jpg;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC\"}");
        DesignerCardActivity activity = Robolectric.buildActivity(DesignerCardActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.img_designer_card);
        assertTrue(waitFor(() -> image.getDrawable() != null));
        // The body is only checked for the text "42", not for the field that holds it.
        assertTrue(server.requests(card).get(0).body.contains("42"));

        activity.findViewById(R.id.btn_share_card).performClick();
        Intent share = started(activity, ShareDesignerActivity.class);
        // The extra key is used exactly as the share screens expect it.
        ShareModel model = share.getParcelableExtra("com.selsavex.sharemoedl");
        // The landing URL ends with the signed-in user id, 42.
        assertEquals("http://landing.example/designer/landing-page/42", model.shareUrl);
    }
}
