/*
 * Drives the case detail screen through Robolectric and a stubbed server. Most tests call
 * openCase, which answers the detail request with CASE and opens SnapableActivity on case 11. They
 * then take the first card from the outer pager, click its controls, and check the texts shown,
 * the request bodies recorded and the intents started. Answers must be registered before the
 * activity is built, because setup runs right away and the card loads in it. logIn stores the user
 * "u1" for tests whose requests carry the user id or touch that user's own comment. card and
 * commentView are static so other tests can reuse them; CasePictureTest calls card.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.share.ShareActivity;
import com.selsavex.share.obj.ShareModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3–8: a case card, its neighbours, favourite, like, comments, share and booking. */
public class CaseDetailTest extends ServerTest {

    /**
     * Prefixes that the stubbed and checked paths are built on. The detail request goes under WAP,
     * while the favourite and like posts go under GALLERY.
     */
    static final String WAP = "wap.example/v1.2.4";
    static final String GALLERY = "gallery-wap.example/v1.2.4";
    /**
     * Case 11 fixture. nextId 12 gives the pager a second page, and there are two effect pictures
     * and two related cases. Comment c2 is sent by u1, the id logIn saves, so it counts as the
     * tester's own comment. voteCount 5 and collectCount 3 are the bases that the like and
     * favourite tests expect to become 6 and 4. commentTotalRecords matches the two listed
     * comments; one test edits both.
     */
    static final String CASE = "{\"id\":\"11\",\"title\":\"北欧两居\",\"nextId\":\"12\",\"designerId\":\"7\","
            + "\"designer\":{\"userId\":\"7\",\"accountName\":\"李工\",\"city\":\"杭州\",\"registerDesigner\":true,\"followCount\":3},"
            + "\"voteCount\":5,\"collectCount\":3,\"commentTotalRecords\":2,"
            + "\"effectPics\":[{\"id\":\"p1\",\"description\":\"客厅\",\"picture\":{\"url\":\"http://img.example/1.jpg\",\"width\":800,\"height\":600}},"
            + "{\"id\":\"p2\",\"description\":\"主卧\",\"picture\":{\"url\":\"http://img.example/2.jpg\",\"width\":800,\"height\":600}}],"
            + "\"comments\":[{\"id\":\"c1\",\"senderId\":\"u2\",\"senderNickName\":\"小王\",\"content\":\"好看\"},"
            + "{\"id\":\"c2\",\"senderId\":\"u1\",\"senderNickName\":\"我\",\"content\":\"谢谢\"}],"
            + "\"relativeCase\":[{\"id\":\"21\",\"title\":\"日式小屋\"},{\"id\":\"22\",\"title\":\"现代三居\"}]}";

    /**
     * Runs before each test, so DialogUtils.cleanDialog is called before that test shows anything.
     */
    @Before
    public void forgetDialogsOfEarlierTests() {
        DialogUtils.cleanDialog();
    }

    /**
     * Saves a user through the application singleton. The favourite body is checked for "u1", and
     * the delete path stubbed below ends in /u1.
     */
    static void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "我";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /** Opens case 11 and waits until its card shows it. */
    static SnapableActivity openCase() throws Exception {
        // Must come before buildActivity, since setup() in the same statement creates and resumes
        // the activity.
        server.answer("GET", WAP + "/hybrid/design-case/detail", CASE);
        SnapableActivity activity = Robolectric.buildActivity(SnapableActivity.class,
                SnapableActivity.getStarIntent(RuntimeEnvironment.getApplication(), "11", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Polls until the title from CASE is among the window's texts, so callers always get a
        // card that has loaded.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居")));
        return activity;
    }

    /**
     * Returns the card view of the pager page at position, or null when no holder is bound there
     * yet. That is why later pages are reached through waitFor.
     */
    static CaseDetailCardView card(SnapableActivity activity, int position) {
        // Looked up from the activity, this id resolves to the outer pager. Each card holds its
        // own recycler_view for rows, so rows must be looked up from the card instead.
        RecyclerView pager = activity.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (CaseDetailCardView) holder.itemView.findViewById(R.id.case_view);
    }

    @Test
    public void readACaseAndSwipeToItsNeighbours() throws Exception {
        SnapableActivity activity = openCase();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The designer's accountName and the voteCount 5 from CASE must both be on screen.
        assertTrue(shown.toString(), shown.contains("李工") && shown.contains("5"));
        // Opening a case also starts the guide activity.
        assertNotNull(started(activity, CaseDetailGuideActivity.class));
        RecyclerView rows = card(activity, 0).findViewById(R.id.recycler_view);
        // The related cases sit in the last rows of the card, so the list is scrolled to its end
        // to bind them.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> texts(rows).containsAll(Arrays.asList("日式小屋", "现代三居"))));

        RecyclerView pager = activity.findViewById(R.id.recycler_view);
        // The second page comes from nextId 12. Waiting for a count of 2 ensures position 1 exists
        // before scrolling to it.
        assertTrue(waitFor(() -> pager.getAdapter().getItemCount() == 2));
        pager.scrollToPosition(1);
        assertTrue(waitFor(() -> card(activity, 1) != null && "12".equals(card(activity, 1).getDesignCaseId())));
        // Binding page 1 must fetch the neighbour's detail, with id=12 in the query string.
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/design-case/detail").stream()
                .anyMatch(r -> r.query.contains("id=12"))));
    }

    @Test
    public void openTheFirstPictureOfACase() throws Exception {
        SnapableActivity activity = openCase();
        RecyclerView rows = card(activity, 0).findViewById(R.id.recycler_view);
        // Position 1 of the card's rows holds the first effect picture, p1, as the extra asserted
        // below shows.
        rows.scrollToPosition(1);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null));
        View first = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cover_image);
        first.performClick();
        assertEquals("p1", started(activity, SnapablePicActivity.class).getStringExtra("design_case_pic_id"));
        // A second click on the same picture must again open the picture screen for p1.
        first.performClick();
        assertEquals("p1", started(activity, SnapablePicActivity.class).getStringExtra("design_case_pic_id"));
    }

    @Test
    public void favouriteACase() throws Exception {
        // Favouriting sends the user id, so a user must be saved first.
        logIn();
        server.answer("POST", GALLERY + "/collect/add", "{\"status\":\"success\"}");
        SnapableActivity activity = openCase();
        CaseDetailCardView card = card(activity, 0);
        card.findViewById(R.id.cb_collect).performClick();
        assertTrue(waitFor(() -> server.requests(GALLERY + "/collect/add").size() == 1));
        // collectCount 3 from CASE plus this favourite gives 4.
        assertEquals("4", ((android.widget.TextView) card.findViewById(R.id.collect_count)).getText().toString());
        String body = server.requests(GALLERY + "/collect/add").get(0).body;
        // The body must name both the case (11) and the user (u1).
        assertTrue(body, body.contains("11") && body.contains("u1"));
    }

    @Test
    public void likeACase() throws Exception {
        // No logIn here; liking works without a saved user.
        server.answer("POST", GALLERY + "/vote/add", "{\"status\":\"success\"}");
        SnapableActivity activity = openCase();
        CaseDetailCardView card = card(activity, 0);
        card.findViewById(R.id.cb_zan).performClick();
        // The count sits on the checkbox itself and is read before waiting for the request, so 5 +
        // 1 = 6 must show as soon as the click is handled.
        assertEquals("6", ((android.widget.TextView) card.findViewById(R.id.cb_zan)).getText().toString());
        assertTrue(waitFor(() -> server.requests(GALLERY + "/vote/add").size() == 1));
        com.alibaba.fastjson.JSONObject body = JSON.parseObject(server.requests(GALLERY + "/vote/add").get(0).body);
        // entity_type "1" and entity_id "11" are the fields the body is parsed for.
        assertEquals("1", body.getString("entity_type"));
        assertEquals("11", body.getString("entity_id"));
    }

    @Test
    public void commentReplyAndDeleteMyComment() throws Exception {
        logIn();
        // The search answer lists only c1, so after a reply the reloaded list no longer contains
        // the tester's c2. The delete path embeds the comment id c2 and the user id u1.
        server.answer("POST", "review.example/v1.2.4/review/submit", "{\"status\":\"success\"}");
        server.answer("POST", "review.example/v1.2.4/review/search", "{\"count\":1,\"commentList\":["
                + "{\"id\":\"c1\",\"senderId\":\"u2\",\"senderNickName\":\"小王\",\"content\":\"好看\"}]}");
        server.answer("GET", "api.example/anli/v1.2.4/comment/delete/c2/u1", "{\"status\":\"success\"}");
        SnapableActivity activity = openCase();
        CaseDetailCardView card = card(activity, 0);
        RecyclerView rows = card.findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // c2's text sits in the last rows, so the test waits for it after scrolling to the end.
        assertTrue(waitFor(() -> findText(card, "谢谢") != null || texts(card).stream().anyMatch(t -> t.contains("谢谢"))));

        // reply to the other user's comment
        commentView(card, "好看").performClick();
        // Clicking another user's comment opens a CommentFragment. settle lets it attach before
        // the fragment manager is searched.
        settle();
        com.evvalio.jiagallery.comment.CommentFragment sheet = (com.evvalio.jiagallery.comment.CommentFragment)
                activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.evvalio.jiagallery.comment.CommentFragment).findFirst().get();
        ((EditText) sheet.getDialog().findViewById(R.id.customer_view1)).setText("什么风格？");
        // Submits the typed reply from the sheet's dialog.
        sheet.getDialog().findViewById(R.id.button_3).performClick();
        // The card searches comments again after a submit; waiting for that search ensures the
        // submit has been recorded too.
        assertTrue(waitFor(() -> server.requests("review.example/v1.2.4/review/search").size() == 1));
        String body = server.requests("review.example/v1.2.4/review/submit").get(0).body;
        // A reply must carry the clicked comment's id as parent_id and the case id as target_id.
        assertTrue(body, body.contains("\"parent_id\":\"c1\"") && body.contains("\"target_id\":\"11\""));

        // delete my own comment: reload the card first so that it is listed again
        server.answer("POST", "review.example/v1.2.4/review/search", "{\"count\":2,\"commentList\":["
                + "{\"id\":\"c1\",\"senderId\":\"u2\",\"senderNickName\":\"小王\",\"content\":\"好看\"},"
                + "{\"id\":\"c2\",\"senderId\":\"u1\",\"senderNickName\":\"我\",\"content\":\"谢谢\"}]}");
        // Reloads the card's comments against the new answer, which lists c2 again so that it can
        // be long-clicked.
        card.getComment();
        assertTrue(waitFor(() -> commentView(card, "谢谢") != null));
        // Long-clicking an own comment shows a confirmation dialog. Its positive button sends the
        // delete and shows a toast.
        commentView(card, "谢谢").performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "评论删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one delete request is expected for c2 by u1.
        assertEquals(1, server.requests("api.example/anli/v1.2.4/comment/delete/c2/u1").size());

        // the comment button opens all comments
        card.findViewById(R.id.cb_comment).performClick();
        // The comment button opens the full comment list, targeted at case 11.
        Intent next = started(activity, CommentActivity.class);
        assertEquals("11", next.getStringExtra("targetId"));
    }

    @Test
    public void aCaseListingFewerCommentsThanItCounts() throws Exception {
        // Raises the total to 5 and cuts the c2 entry, with its leading comma, so only c1 is
        // listed. openCase is not used, since it would register the unedited CASE for the same
        // path.
        server.answer("GET", WAP + "/hybrid/design-case/detail", CASE.replace("\"commentTotalRecords\":2", "\"commentTotalRecords\":5")
                .replace(",{\"id\":\"c2\",\"senderId\":\"u1\",\"senderNickName\":\"我\",\"content\":\"谢谢\"}", ""));
        SnapableActivity activity = Robolectric.buildActivity(SnapableActivity.class,
                SnapableActivity.getStarIntent(RuntimeEnvironment.getApplication(), "11", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居")));
        CaseDetailCardView card = card(activity, 0);
        RecyclerView rows = card.findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // The footer's count of 5 comes from commentTotalRecords, not from the single listed
        // comment.
        assertTrue(waitFor(() -> commentView(card, "好看") != null && texts(card).contains("查看全部5条评论")));
    }

    /**
     * Searches depth-first, in child order, for the first view with id comment_tv whose text
     * contains content, and returns null if there is none. Any view with that id is cast to
     * TextView.
     */
    static View commentView(View root, String content) {
        if (root.getId() == R.id.comment_tv && ((android.widget.TextView) root).getText().toString().contains(content)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = commentView(((android.view.ViewGroup) root).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareACase() throws Exception {
        SnapableActivity activity = openCase();
        // The card's top-right button starts the share screen.
        card(activity, 0).findViewById(R.id.ibtn_right).performClick();
        Intent next = started(activity, ShareActivity.class);
        // ShareModel travels as a parcelable under this key. Its URL is built from the case id,
        // and its description is the case title.
        ShareModel model = next.getParcelableExtra("com.selsavex.sharemoedl");
        assertEquals("http://gallery.example/anli/detail-11", model.shareUrl);
        assertEquals("北欧两居", model.description);
        // Opens the share screen with the very intent the card started.
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        sheet.findViewById(R.id.ly_share_copyline).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                sheet.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copying the link appends source_from=share to the shared URL before it goes to the
        // clipboard.
        assertEquals("http://gallery.example/anli/detail-11?source_from=share", clipboard.getText().toString());
    }

    @Test
    public void bookTheDesignerFromACase() throws Exception {
        SnapableActivity activity = openCase();
        // button2 books the case's designer.
        card(activity, 0).findViewById(R.id.button2).performClick();
        Intent next = started(activity, NewDesignReservationActivity1.class);
        assertNotNull(next);
        assertEquals("11", next.getStringExtra("extra_design_case_id"));
        // Besides the case id, the reservation screen gets source_from_type 303; the default 0 is
        // what it would read if the extra were missing.
        assertEquals(303, next.getIntExtra("source_from_type", 0));
    }
}
