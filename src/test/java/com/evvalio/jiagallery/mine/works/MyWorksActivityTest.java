/*
 * Checks that a signed-in designer's works screen fetches case pictures from the stub server,
 * lists every returned title and shows the case count.
 */
package com.evvalio.jiagallery.mine.works;

import android.view.View;

import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertTrue;

/** My works. */
public class MyWorksActivityTest extends ServerTest {

    @Test
    public void myWorks() throws Exception {
        // Signs in user 42 with a designer record of status A; the same 42 appears in the stubbed
        // pictures path.
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\",\"designer\":{\"status\":\"A\"}}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/42/design-case/pictures", "{\"total\":2,\"records\":["
                + "{\"caseId\":\"11\",\"title\":\"北欧两居\",\"image\":{\"url\":\"http://img.example/a.jpg\",\"width\":400,\"height\":300}},{\"caseId\":\"12\",\"title\":\"中式三居\",\"image\":{\"url\":\"http://img.example/b.jpg\",\"width\":400,\"height\":300}}]}");
        MyWorksActivity activity = Robolectric.buildActivity(MyWorksActivity.class,
                MyWorksActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // The titles arrive asynchronously, so the test polls until both appear and passes the
        // outcome to assertShown.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && texts(root).contains("中式三居")));
        // The count label 方案(2) matches the total of 2 in the stubbed answer.
        assertTrue(texts(root).contains("方案(2)"));
    }
}
