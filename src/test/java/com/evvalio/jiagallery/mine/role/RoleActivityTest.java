/*
 * Builds the role chooser with no stored user and no server answers, taps the designer choice, and
 * checks that the screen finishes with RESULT_OK and ROLE_DESIGNER under ROLE_RESULT. Nothing is
 * awaited, so all of this must happen within the click.
 */
package com.evvalio.jiagallery.mine.role;

import android.app.Activity;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a role at sign-up. */
public class RoleActivityTest extends ServerTest {

    @Test
    public void chooseRole() {
        RoleActivity activity = Robolectric.buildActivity(RoleActivity.class).setup().get();
        activity.findViewById(R.id.role_designer).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(RoleActivity.ROLE_DESIGNER, shadowOf(activity).getResultIntent().getIntExtra(RoleActivity.ROLE_RESULT, -1));
    }
}
