/*
 * Covers three comment screens, each run with user u1 saved first. The first test loads two
 * comments into CommentActivity and replies to the other user's comment. It then copies and
 * deletes u1's own comment through the long-press popup and a confirm dialog, checking request
 * bodies and toasts. The second test shows CommentFragment as a sheet on a bare host and checks
 * that its listener reports a comment after submit. The third loads replies addressed to u1 in
 * CommentReplyActivity and follows one back to CommentActivity for its target.
 */
package com.evvalio.jiagallery.comment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.comment.reply.CommentReplyActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1–3: comments on an item, the quick comment sheet, replies to my comments. */
public class CommentTest extends ServerTest {

    /**
     * c1 is sent by u2 and c2 by u1, the saved user; the delete address used later names c2 and
     * u1.
     */
    static final String COMMENTS = "{\"count\":2,\"commentList\":["
            + "{\"id\":\"c1\",\"senderId\":\"u2\",\"senderNickName\":\"小王\",\"content\":\"好看\",\"sendTimeStr\":\"1小时前\"},"
            + "{\"id\":\"c2\",\"senderId\":\"u1\",\"senderNickName\":\"我\",\"content\":\"谢谢\",\"sendTimeStr\":\"2小时前\"}]}";

    /**
     * u1 is both the sender of c2 and the receiver_id expected in the reply search.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "我";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    @Test
    public void readPostReplyCopyAndDeleteComments() throws Exception {
        server.answer("POST", "review.example/v1.2.4/review/search", COMMENTS);
        server.answer("POST", "review.example/v1.2.4/review/submit", "{\"status\":\"success\"}");
        server.answer("GET", "api.example/anli/v1.2.4/comment/delete/c2/u1", "{\"status\":\"success\"}");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.getCommentIntent(RuntimeEnvironment.getApplication(), "d9", "9", "我的家")).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
        // Two comments must give at least three rows, so position 0 is not a comment and position
        // 1, clicked below, is c1.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 3));
        settle();
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("小王", "1小时前", "好看", "谢谢")));

        // reply to the other user's comment
        list.performItemClick(null, 1, 0);
        ((EditText) activity.findViewById(R.id.comment_et)).setText("什么风格？");
        // Sending after picking row 1 must post c1 as parent_id and u2 as receiver_id, with
        // target_object 9 from the intent.
        activity.findViewById(R.id.send_text).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedCustomToast("评论成功", R.id.text)));
        String body = server.requests("review.example/v1.2.4/review/submit").get(0).body;
        assertTrue(body, body.contains("\"parent_id\":\"c1\"") && body.contains("\"receiver_id\":\"u2\"")
                && body.contains("\"content\":\"什么风格？\"") && body.contains("\"target_object\":\"9\""));

        // copy, then delete my own comment (now third in the list after the new row)
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        // The long press on position 3 shows a popup, taken here as the latest popup of the whole
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.copy_tv).performClick();
        assertTrue(ShadowToast.showedCustomToast("已复制", R.id.text));
        // The row is long-pressed again before delete, and the delete button is looked up on the
        // popup fetched after the first press.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        popup.getContentView().findViewById(R.id.delete_tv).performClick();
        // The confirm dialog is read as the activity's first fragment, so another fragment added
        // before it would break this cast.
        settle();
        ((DeleteCommentDialog) activity.getSupportFragmentManager().getFragments().get(0)).getDialog()
                .findViewById(R.id.query_tv).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedCustomToast("删除成功", R.id.text)));
        // Exactly one delete request for c2 by u1 is expected after confirming.
        assertEquals(1, server.requests("api.example/anli/v1.2.4/comment/delete/c2/u1").size());
    }

    @Test
    public void quickCommentSheet() throws Exception {
        server.answer("POST", "review.example/v1.2.4/review/submit", "{\"status\":\"success\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The sheet gets its target id, object and title through setters before show, instead of
        // from intent extras.
        CommentFragment sheet = new CommentFragment();
        boolean[] finished = {false};
        sheet.setTargetId("d9");
        sheet.setTargetObject("9");
        sheet.setTargetTitle("我的家");
        // The flag sits in an array so the lambda can write it; the wait below ends once the
        // listener passes true.
        sheet.setCommentFragmentListener(isComment -> finished[0] = isComment);
        sheet.show(host.getSupportFragmentManager(), "comment");
        settle();
        ((EditText) sheet.getDialog().findViewById(R.id.customer_view1)).setText("很喜欢");
        // Clicking button_3 after typing into customer_view1 should post the text with target_id
        // d9.
        sheet.getDialog().findViewById(R.id.button_3).performClick();
        assertTrue(waitFor(() -> finished[0]));
        assertTrue(ShadowToast.showedCustomToast("评论成功", R.id.text));
        String body = server.requests("review.example/v1.2.4/review/submit").get(0).body;
        assertTrue(body, body.contains("\"content\":\"很喜欢\"") && body.contains("\"target_id\":\"d9\""));
    }

    @Test
    public void repliesToMyComments() throws Exception {
        // The first reply names receiver 我 and target d9; the second has no receiver name and
        // points to target d8.
        server.answer("POST", "review.example/v1.2.4/review/reply/search", "{\"count\":2,\"commentList\":["
                + "{\"senderId\":\"u2\",\"senderNickName\":\"小王\",\"receiverNickName\":\"我\",\"content\":\"同问\","
                + "\"targetId\":\"d9\",\"targetObject\":\"9\",\"targetTitle\":\"我的家\"},"
                + "{\"senderId\":\"u3\",\"senderNickName\":\"小李\",\"content\":\"赞\",\"targetId\":\"d8\",\"targetObject\":\"9\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class).putExtra("userId", "u1");
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
        // As on the comment screen, at least three rows are awaited, and position 1 is the first
        // reply.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 3));
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 shows the prefix 回复我： followed by the reply content 同问.
        assertEquals("回复我：同问", ((TextView) row.findViewById(R.id.reply_text)).getText().toString());
        // receiver_id u1 matches both the userId extra and the saved user.
        assertTrue(server.requests("review.example/v1.2.4/review/reply/search").get(0).body.contains("\"receiver_id\":\"u1\""));
        // Tapping the reply text opens CommentActivity for that reply's targetId, d9.
        row.findViewById(R.id.reply_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d9", next.getStringExtra("targetId"));
    }
}
