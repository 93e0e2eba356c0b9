/*
 * Covers the picture screens. SnapablePicActivity loads one picture's detail and the related
 * pictures of its space label, and links on to other pictures, the case and the comments.
 * CaseBrowseActivity shows a DesignCase passed in its intent page by page and shares the current
 * picture. CaseShareActivity renders the share card, and SpaceLableActivity lists one label's
 * pictures. DesignCase objects are parsed with fastjson from inline JSON. parceled round-trips
 * intents through a Parcel, so extras are checked as another activity would receive them. The last
 * test follows a tagged product from a case card to the view intent it starts.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.showhome.CaseShareActivity;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.share.obj.ShareModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.evvalio.jiagallery.designcase.Views.currentPicture;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.tap;
import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9–12: a case picture and related ones, pictures full screen, a space label's pictures, a tagged product. */
public class CasePictureTest extends ServerTest {

    /**
     * Prefix of the picture detail, space-label and case detail paths.
     */
    static final String WAP = "wap.example/v1.2.4";
    /**
     * Two related pictures, r1 and r2, used by every test that shows related or label pictures.
     */
    static final String RELATED = "{\"status\":\"success\",\"total\":2,\"records\":["
            + "{\"id\":\"r1\",\"imageurl\":\"http://img.example/r1.jpg\",\"imgwidth\":400,\"imgheight\":300,\"description\":\"相似客厅一\",\"userName\":\"小李\"},"
            + "{\"id\":\"r2\",\"imageurl\":\"http://img.example/r2.jpg\",\"imgwidth\":400,\"imgheight\":300,\"description\":\"相似客厅二\",\"userName\":\"小赵\"}]}";

    @Test
    public void browseACasePictureAndRelatedPictures() throws Exception {
        // The picture carries its case (11, with a designer), one comment and the counts.
        server.answer("POST", WAP + "/hybrid/design-case/picture/detail", "{\"id\":\"p1\",\"imageUrl\":\"http://img.example/1.jpg\","
                + "\"imgWidth\":800,\"imgHeight\":600,\"description\":\"暖色客厅\",\"voteCount\":2,\"commentCount\":3,"
                + "\"commentList\":[{\"id\":\"c1\",\"senderId\":\"u9\",\"senderNickName\":\"阿杰\",\"content\":\"好看\"}],"
                + "\"designCase\":{\"id\":\"11\",\"title\":\"北欧两居\",\"designer\":{\"userId\":\"7\",\"accountName\":\"李工\",\"city\":\"杭州\"}}}");
        server.answer("POST", WAP + "/hybrid/design-case/space-label/pictures", RELATED);
        // The arguments are the picture id, the case id, two ids ("3" and "5") and the label name.
        // The label id 5 reaches the related-pictures body, as asserted below.
        SnapablePicActivity activity = Robolectric.buildActivity(SnapablePicActivity.class, SnapablePicActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "p1", "11", "3", "5", "客厅")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("暖色客厅") && texts(root).contains("来自作品 北欧两居")));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.case_pic_view).findViewById(R.id.recycler_view);
        // Waits for at least three rows so that position 2, where the related pictures start to
        // show, exists before scrolling.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() >= 3));
        grid.scrollToPosition(2);
        assertShown(root, waitFor(() -> texts(root).contains("相似客厅一") && texts(root).contains("相似客厅二")));
        // The picture id is sent as "id" in the detail POST body.
        assertTrue(JSON.parseObject(server.requests(WAP + "/hybrid/design-case/picture/detail").get(0).body).getString("id").equals("p1"));
        String filters = server.requests(WAP + "/hybrid/design-case/space-label/pictures").get(0).body;
        assertEquals("5", JSON.parseObject(filters).getString("label_id"));

        // Tapping a related picture opens another picture screen with its own id, while the case
        // id 11 is carried over.
        tap(grid, rowWithText(grid, "相似客厅二"));
        Intent next = started(activity, SnapablePicActivity.class);
        assertEquals("r2", next.getStringExtra("design_case_pic_id"));
        assertEquals("11", next.getStringExtra("design_case_id"));

        // The link back to the case is built from designCase.title and opens the case screen for
        // id 11.
        Views.findText(root, "来自作品 北欧两居").performClick();
        assertEquals("11", started(activity, SnapableActivity.class).getStringExtra("design_case_id"));

        Views.findText(root, "查看全部评论").performClick();
        Intent comments = started(activity, CommentActivity.class);
        assertEquals("11", comments.getStringExtra("targetId"));
        // Comments of a picture are opened with the case as target and the picture as sub-target.
        assertEquals("p1", comments.getStringExtra("subTargetId"));
    }

    @Test
    public void casePicturesFullScreen() throws Exception {
        // Two pictures; the first has a tag with a product, and the designer has reservationCount
        // 9 and caseCount 4 for the texts checked below.
        DesignCase designCase = JSON.parseObject("{\"id\":\"11\",\"title\":\"北欧两居\","
                + "\"designer\":{\"userId\":\"7\",\"accountName\":\"李工\",\"reservationCount\":9,\"caseCount\":4},"
                + "\"effectPics\":[{\"id\":\"p1\",\"picture\":{\"url\":\"http://img.example/1.jpg\",\"width\":800,\"height\":600},"
                + "\"tags\":[{\"title\":\"沙发\",\"x\":10,\"y\":20,\"product\":{\"id\":31,\"title\":\"布艺沙发\",\"item_type\":1,\"source_from\":\"tmall\",\"number_id\":\"555\"}}]},"
                + "{\"id\":\"p2\",\"picture\":{\"url\":\"http://img.example/2.jpg\",\"width\":800,\"height\":600}}]}", DesignCase.class);
        // the intent goes through a parcel, as between activities
        Intent sent = parceled(CaseBrowseActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), 0, designCase));
        // The controller is kept so that the activity can be recreated later.
        ActivityController<CaseBrowseActivity> controller = Robolectric.buildActivity(CaseBrowseActivity.class, sent).setup();
        CaseBrowseActivity activity = controller.get();
        // The nested tag product must survive the parcel round trip of the serializable extra.
        DesignCase shown = (DesignCase) activity.getIntent().getSerializableExtra("extra_design_case");
        assertEquals("布艺沙发", shown.getEffectPics().get(0).getTags().get(0).getProduct().getTitle());
        TextView index = activity.findViewById(R.id.page_index);
        // Shows the current position plus one over the number of pictures, so page 0 of 2 gives
        // "1/2".
        assertEquals("1/2", index.getText().toString());
        assertEquals("李工", ((TextView) activity.findViewById(R.id.text_view_1)).getText().toString());
        // The designer lines are formatted from reservationCount 9 and caseCount 4.
        assertEquals("9人预约", ((TextView) activity.findViewById(R.id.text_view_2)).getText().toString());
        assertEquals("共4个作品", ((TextView) activity.findViewById(R.id.text_view_3)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        // Moving to page 1 updates the index to 2/2.
        assertEquals("2/2", index.getText().toString());
        activity.findViewById(R.id.share_btn).performClick();
        // The share intent is parceled too, and it carries the current page's picture URL, not the
        // first one.
        Intent share = parceled(started(activity, CaseShareActivity.class));
        assertEquals("http://img.example/2.jpg", share.getStringExtra("ImageToShare"));
        // a rotation rebuilds the pages, which still show their pictures
        controller.recreate();
        settle();
        // After recreate, controller.get() returns the new activity, still on the second picture.
        assertTrue(currentPicture(controller.get()).contains("http://img.example/2.jpg"));
    }

    /**
     * With no designer object, sharing still works and passes the only picture URL.
     */
    @Test
    public void shareACaseWithNoDesigner() throws Exception {
        DesignCase designCase = JSON.parseObject("{\"id\":\"12\",\"title\":\"日式小屋\","
                + "\"effectPics\":[{\"id\":\"p1\",\"picture\":{\"url\":\"http://img.example/1.jpg\",\"width\":800,\"height\":600}}]}", DesignCase.class);
        CaseBrowseActivity activity = Robolectric.buildActivity(CaseBrowseActivity.class,
                CaseBrowseActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), 0, designCase)).setup().get();
        activity.findViewById(R.id.share_btn).performClick();
        assertEquals("http://img.example/1.jpg", started(activity, CaseShareActivity.class).getStringExtra("ImageToShare"));
    }

    @Test
    public void shareACasePicture() throws Exception {
        DesignCase designCase = JSON.parseObject("{\"id\":\"11\",\"title\":\"北欧两居\",\"buildArea\":\"90\","
                + "\"designer\":{\"userId\":\"7\",\"accountName\":\"李工\",\"caseCount\":4}}", DesignCase.class);
        ShareModel model = new ShareModel();
        model.shareUrl = "http://m.example/case/11";
        // The share card gets the case, a ShareModel and the picture URL, all through a parceled
        // intent.
        Intent sent = parceled(CaseShareActivity.getStartIntent(RuntimeEnvironment.getApplication(), designCase, model, "http://img.example/2.jpg"));
        CaseShareActivity activity = Robolectric.buildActivity(CaseShareActivity.class, sent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The designer name and buildArea are joined with "/", giving 李工/90.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && texts(root).contains("李工/90")));
    }

    @Test
    public void shareAPictureOfACaseWithNoDesigner() throws Exception {
        // The picture's case has no designer but has buildArea 60.
        server.answer("POST", WAP + "/hybrid/design-case/picture/detail", "{\"id\":\"p1\",\"imageUrl\":\"http://img.example/1.jpg\","
                + "\"imgWidth\":800,\"imgHeight\":600,\"description\":\"暖色客厅\",\"designCase\":{\"id\":\"12\",\"title\":\"日式小屋\",\"buildArea\":\"60\"}}");
        server.answer("POST", WAP + "/hybrid/design-case/space-label/pictures", RELATED);
        SnapablePicActivity activity = Robolectric.buildActivity(SnapablePicActivity.class, SnapablePicActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "p1", "12", "3", "5", "客厅")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("来自作品 日式小屋")));

        // The top-right button shares the picture, starting the share card with the case taken
        // from the picture detail.
        activity.findViewById(R.id.ibtn_right).performClick();
        Intent sent = parceled(started(activity, CaseShareActivity.class));
        CaseShareActivity share = Robolectric.buildActivity(CaseShareActivity.class, sent).setup().get();
        View card = share.getWindow().getDecorView();
        // With no designer, the card still shows the case title and the build area 60.
        assertShown(card, waitFor(() -> texts(card).contains("日式小屋") && texts(card).contains("60")));
    }

    /**
     * Writes the intent into a Parcel, rewinds to position 0 so reading starts where writing
     * began, and rebuilds a new Intent through CREATOR. Extras that cannot be written to a parcel
     * fail here, just as they would between activities.
     */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void oneSpaceLabelsPictures() throws Exception {
        server.answer("POST", WAP + "/hybrid/design-case/space-label/pictures", RELATED);
        // Arguments are the label name (used as title), the case id, the category id 3 and the
        // label id 5.
        SpaceLableActivity activity = Robolectric.buildActivity(SpaceLableActivity.class, SpaceLableActivity.getIntent(
                RuntimeEnvironment.getApplication(), "客厅", "11", "3", "5")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("相似客厅一") && texts(root).contains("相似客厅二")));
        assertEquals("客厅", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        String filters = server.requests(WAP + "/hybrid/design-case/space-label/pictures").get(0).body;
        // The category id passed to the intent reaches the label pictures request.
        assertEquals("3", JSON.parseObject(filters).getString("category_id"));

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        tap(grid, rowWithText(grid, "相似客厅一"));
        Intent next = started(activity, SnapablePicActivity.class);
        assertEquals("r1", next.getStringExtra("design_case_pic_id"));
        // Opening a label picture passes its own id and the screen's label id on.
        assertEquals("5", next.getStringExtra("label_id"));
    }

    @Test
    public void openAProductTaggedInAPicture() throws Exception {
        // One picture with two tags, each linked to a product. The second product's number_id 666
        // is what the shop link is later built from.
        server.answer("GET", WAP + "/hybrid/design-case/detail", "{\"id\":\"11\",\"title\":\"北欧两居\","
                + "\"effectPics\":[{\"id\":\"p1\",\"description\":\"客厅\",\"picture\":{\"url\":\"http://img.example/1.jpg\",\"width\":800,\"height\":600},"
                + "\"tags\":[{\"title\":\"沙发\",\"x\":10,\"y\":20,\"product\":{\"id\":31,\"title\":\"布艺沙发\",\"promotion_price\":\"1999\",\"item_type\":1,\"source_from\":\"taobao\",\"number_id\":\"555\"}},"
                + "{\"title\":\"茶几\",\"x\":30,\"y\":40,\"product\":{\"id\":32,\"title\":\"原木茶几\",\"promotion_price\":\"899\",\"item_type\":1,\"source_from\":\"tmall\",\"number_id\":\"666\"}}]}]}");
        SnapableActivity activity = Robolectric.buildActivity(SnapableActivity.class,
                SnapableActivity.getStarIntent(RuntimeEnvironment.getApplication(), "11", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居")));
        RecyclerView rows = CaseDetailTest.card(activity, 0).findViewById(R.id.recycler_view);
        // Position 1 is the tagged picture, whose row also lists its products.
        rows.scrollToPosition(1);
        assertShown(root, waitFor(() -> texts(root).contains("布艺沙发") && texts(root).contains("原木茶几")));

        // The picture row holds its own product_list, so the outer row is found first and the
        // product row is found inside it.
        RecyclerView products = Views.rowWithText(rows, "原木茶几").findViewById(R.id.product_list);
        Views.rowWithText(products, "原木茶几").findViewById(R.id.image_view_2).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // The click may start other activities first, so started intents are skipped until the
        // first ACTION_VIEW one.
        while (shop != null && !Intent.ACTION_VIEW.equals(shop.getAction())) {
            shop = shadowOf(activity).getNextStartedActivity();
        }
        // The shop URL uses the tapped product's number_id, 666, as its id parameter.
        assertEquals(Uri.parse("https://detail.tmall.com/item.htm?id=666"), shop.getData());
        // Opening a product also records a browse with its id, 32, which is matched on the end of
        // the path and in the body.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/product/browse/add")
                && String.valueOf(r.body).contains("32"))));
    }
}
