/*
 * Checks which bundled HTML page the protocol screen loads. From the registration screen's
 * user-protocol link, it shows the user agreement titled "用户协议". When started with the
 * "isDesignerRule" extra set to true, it shows the designer rules page instead.
 */
package com.evvalio.jiagallery.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.login2.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProtocolActivityTest extends ServerTest {

    @Test
    public void readAgreementAndDesignerRules() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getStartIntent(MainApplication.getInstance(), "", 0)).setup().get();
        register.findViewById(R.id.user_protocol).performClick();
        // Reuses the intent the registration screen started, so the test covers the extras that
        // screen really sets.
        Intent agreement = shadowOf(register).getNextStartedActivity();

        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, agreement).setup().get();
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_bar)).getText().toString());

        // This intent is built by hand with only the flag, since no screen here opens the rules
        // page.
        ProtocolActivity rules = Robolectric.buildActivity(ProtocolActivity.class,
                new Intent(register, ProtocolActivity.class).putExtra("isDesignerRule", true)).setup().get();
        assertEquals("file:///android_asset/design_rule.html", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
