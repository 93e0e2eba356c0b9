/*
 * Turns push payloads and in-app link URLs into Intents that open app screens. processPushMsg
 * reads the target_page link from a JSON payload. If the application reports itself open, it hands
 * that link to RedirectActivity; otherwise it sends the raw payload to the loading page.
 * RedirectActivity calls getPushIntent, which picks a screen by the URI host, and no_need_login,
 * which decides whether that host can be opened without a signed-in user. A few hosts produce only
 * an action string, and the end of getPushIntent turns that into an implicit Intent carrying path,
 * query and user data.
 */
package com.evvalio.jiagallery.jiapush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvalio.jiagallery.LoadingPageActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.custommade.CustomMadeActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.DiaryListActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.NewestDiaryListActivity;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryContainerActivity;
import com.evvalio.jiagallery.designcase.DesignCaseIndexActivity;
import com.evvalio.jiagallery.designcase.InspirationEditActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.designer.MostPopularDesignerListActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.fragment.mine.events.EventGoUserCenter;
import com.evvalio.jiagallery.interaction.InteractionActivity;
import com.evvalio.jiagallery.magazine.MagazineDetailPageActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.campaign.SnatchBidCenterActivity;
import com.evvalio.jiagallery.mine.designer.WhatsDesignerAccountActivity;
import com.evvalio.jiagallery.mine.order.DesignerOrderActivity;
import com.evvalio.jiagallery.mine.works.MyWorksActivity;
import com.evvalio.jiagallery.order.ServiceReminderActivity;
import com.evvalio.jiagallery.other.DecorationCompareActivity;
import com.evvalio.jiagallery.other.DecorationDesignActivity;
import com.evvalio.jiagallery.outlink.OutLinkActivity;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.quote.QuoteServiceActivity;
import com.evvalio.jiagallery.reservation.FundGuaranteeActivity;
import com.evvalio.jiagallery.reservation.ReservationDetailActivity;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.reservation.SupervisionActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.CampaignDetailActivity;
import com.evvalio.jiagallery.showhome.GoodHomeTeaDetailActivity;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;
import com.evvalio.jiagallery.showhome.ShowHomeIndexActivity;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.strategy.StrategyActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.evvalio.jiagallery.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ProcessPushUtils {
    /**
     * Returns true only when an activity was started. The url argument is a JSON payload, not a
     * link. An empty or null payload returns false. So does a payload without a string
     * "target_page": getString throws JSONException, which is caught and leaves processUrl null.
     */
    public static final boolean processPushMsg(Context context, String title, String body, String url) {
        Intent intent;
        if (url != null && 0 < url.length()) {
            String processUrl = null;
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(url);
                processUrl = json.getString("target_page");
                Log.i("Url", "processUrl=" + processUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (processUrl == null) {
                return false;
            }
            MainApplication app = MainApplication.getInstance();
            // When the app is already open, the link goes straight to RedirectActivity with
            // isNewTask true. Otherwise the loading page gets the whole raw payload under
            // "push_url", not the extracted link.
            if (app != null && app.getApplicationOpenStatus()) {
                intent = RedirectActivity.getStartIntent(context, processUrl, true);
            } else {
                intent = new Intent(context,LoadingPageActivity.class);
                intent.putExtra("push_url",url);
            }
            if (intent != null) {
                // Needed because the start may come from the application context rather than an
                // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                (app != null ? app : context).startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the branches in order and the first match wins. Returns null when no host matches or
     * when the share or open_url branch fails. Hosts that read path call methods on it, so their
     * URLs must have a path. Branches that parse ids with valueOf, parseInt or decode throw
     * NumberFormatException on non-numeric ids; nothing here catches it.
     */
    protected static final Intent getPushIntent(String url, Context context) {
        Intent intent = null;
        String action = null;
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        String path = uri.getPath();
        int pathLength = -1;
        if (null != urlHost) {
            urlHost = urlHost.trim();
        }
        if (null != path) {
            path = path.trim();
        }
        // The encoded form keeps percent-escapes as they are, so appending it to a web URL does
        // not change the query's meaning.
        String query = uri.getEncodedQuery();
        Log.d("pushMessage", "host:" + urlHost + ">>>>path:" + path);

        //优先级定义防误判
        if (!url.contains("banner_view") && url.contains("http://tuku-wap.m.selsavex.com/v1.2.4")) {
            // The whole URL is passed through unchanged. banner_view links are excluded so they
            // reach their own branch even when their data parameter embeds the web base URL.
            intent = new Intent();
            intent.setClass(context, HybridActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
        } else if ("design_case_detail".equals(urlHost)) {
            String caseId = "";
            // Strips a known prefix to get the id. Example: "/design-case/345" drops 13
            // characters, giving "345"; "/345" gives "345"; a path with no slash is used whole.
            // The substring assumes the prefix sits at the start of the path.
            if (path.contains("/design-case/")) {
                pathLength = "/design-case/".length();
                caseId = path.substring(pathLength);
            } else if (path.contains("/")) {
                pathLength = "/".length();
                caseId = path.substring(pathLength);
            } else {
                caseId = path;
            }
            intent = SnapableActivity.getStarIntent(context, caseId, 0);
        } else if ("tuku-wap.m.selsavex.com".equals(urlHost)) {
            intent = new Intent();
            intent.setClass(context, HybridActivity.class);
            // Rebuilds the page on the fixed web base. Example: path "/a/b" with query "x=1"
            // becomes base + "/a/b?x=1"; with no query, nothing is appended.
            String url1 = "http://tuku-wap.m.selsavex.com/v1.2.4" + path + (null == query ? "" : ("?" + query));
            intent.putExtra("url", url1);
        } else if ("/h5/quote/home/page".equals(url)) {//h5报价
            intent = new Intent();
            intent.setClass(context, HybridActivity.class);
            String url2 = "http://tuku-wap.m.selsavex.com/v1.2.4" + path;
            intent.putExtra("url", url2);
        } else if ("user_center".equals(urlHost)) {
            action = "com.evvalio.jiagallery.action.MINE";
            // This host does two things: it notifies user-center listeners through the default
            // EventBus, and it sets an action so the block at the end still returns an Intent.
            EventBus.getDefault().post(new EventGoUserCenter());
        } else if ("designer_detail".equals(urlHost)) {
            // "/designer/" is 10 characters, so "/designer/88" yields designer 88; "/88" also
            // yields 88.
            if (path.contains("/designer/")) {
                pathLength = "/designer/".length();
                intent = InfoDesignActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else if (path.contains("/")) {
                pathLength = "/".length();
                intent = InfoDesignActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else {
                intent = InfoDesignActivity.getStartIntent(context, Integer.valueOf(path));
            }
        } else if ("event_nvshen".equals(urlHost) || "need_login".equals(urlHost) ||
                "my_house_type_detail".equals(urlHost) || "questionnaire_detail".equals(urlHost)
                || "future_house".equals(urlHost)) {
            // These hosts all open the same web page built from path and query, in the same way as
            // the branch above.
            intent = new Intent();
            intent.setClass(context, HybridActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", "http://tuku-wap.m.selsavex.com/v1.2.4" + path + (null == query ? "" : ("?" + query)));
        } else if ("topic_detail".equals(urlHost)) {
            // "/exp/topic/" is 11 characters and "/exp/article/" in the next branch is 13. Topics
            // and articles both open StrategyDetailActivity with the parsed id.
            if (path.contains("/exp/topic/")) {
                pathLength = "/exp/topic/".length();
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else if (path.contains("/")) {
                pathLength = "/".length();
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else {
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path));
            }
        } else if ("article_detail".equals(urlHost)) {
            if (path.contains("/exp/article/")) {
                pathLength = "/exp/article/".length();
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else if (path.contains("/")) {
                pathLength = "/".length();
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path.substring(pathLength)));
            } else {
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(path));
            }
        } else if ("hybrid_bid".equals(urlHost)) {
            // Action-only hosts leave intent null here and are turned into an Intent by the block
            // at the end.
            action = "com.evvalio.jiagallery.action.ACTION_MY_HOUSE_TYPE";
        } else if ("diary_detail".equals(urlHost)) {
            // replace removes every slash, not just the first, so "/12/3" becomes "12/3" minus
            // slashes, giving "123".
            String path1 = path.replace("/", "");
            intent = DiaryListActivity.getStartIntent(context, path1);
        } else if ("message_center".equals(urlHost)) {
            action = "com.evvalio.jiagallery.action.MESSAGECENTER";
        } else if ("comment_list".equals(urlHost)) {
            action = "com.evvalio.jiagallery.action.COMMENT_LIST";
        } else if ("comment".equals(urlHost)) {
            action = "com.evvalio.jiagallery.action.COMMENTS";
        } else if ("user_diary".equals(urlHost)) {
            intent = MyDiaryActivity.getIntent(context);
        } else if ("user_diary_detail".equals(urlHost)) {
            // Drops the first character, assuming a leading slash. An empty path makes
            // substring(1) throw.
            path = path.substring(1);
            intent = NewestDiaryListActivity.getNewestDiaryListIntent(context, Integer.parseInt(path));
        } else if ("to_be_designer".equals(urlHost)) {
            intent = ApplyTobeDesignerActivity.getStartIntent(context);
        } else if ("inspiration_detail".equals(urlHost)) {
            if (path.contains("/detail/")) {
                int pathSize = "/detail/".length();
                String pathString = path.substring(pathSize);
                // Integer.decode accepts hex and octal forms: "0x1F" gives 31, and a leading zero
                // makes "010" give 8.
                intent = InspirationEditActivity.getStartIntent(context, Integer.decode(pathString));
            } else if (path.contains("/")) {
                int pathSize = "/".length();
                String pathString = path.substring(pathSize);
                intent = InspirationEditActivity.getStartIntent(context, Integer.decode(pathString));
            } else {
                intent = InspirationEditActivity.getStartIntent(context, Integer.decode(path));
            }
        } else if ("designer_bid".equals(urlHost)) {
            // With any path, the reservation detail screen opens. The order id extra is set only
            // for "/detail/<id>" and stays a String. With an empty path, the designer order list
            // opens instead.
            if (!TextUtils.isEmpty(path)) {
                intent = new Intent(context, ReservationDetailActivity.class);
                if (path.contains("/detail/")) {
                    String orderId = path.substring("/detail/".length());
                    intent.putExtra("extra_detail_id", orderId);
                }
            } else {
                intent = DesignerOrderActivity.getStartIntent(context);
            }
        } else if ("banner_view".equals(urlHost)) {
            String urlKey;
            try {
                // getQueryParameter has already decoded the value once, and URLDecoder decodes it
                // again. Example: data=%2541 becomes "%41", then "A". With no data parameter,
                // urlKey stays null and null is passed to OutLinkActivity.
                String bannerData = uri.getQueryParameter("data");
                urlKey = null == bannerData ? null : URLDecoder.decode(bannerData,
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                urlKey = null;
            }
            intent = OutLinkActivity.getStartOutLinkIntent(context, urlKey);
        } else if ("keep_diary".equals(urlHost)) {
            intent = WriteDiaryContainerActivity.getStartIntent(context);
        } else if ("home_tab".equals(urlHost)) {
            intent = new Intent(context, HomeActivity.class);
            // Example: path "/2" sends data "returnTab(2)". This reads the untrimmed path from the
            // Uri again.
            intent.putExtra("data", String.format("returnTab(%1$s)", uri.getPath().substring(1)));
        } else if ("do_reservation".equals(urlHost)) {
            intent = ReservationFillInActivity.getStartIntent(context);
            // Each entry point tags its screen with a fixed source_from_type: 201 here, 16 for
            // supervision, 18 for fund guarantee and 305 for custom design.
            intent.putExtra("source_from_type", 201);
        } else if ("do_quote".equals(urlHost)) {
            intent = QuoteActivity.getStartIntent(context);
            // Uses the sourceFromType query value when present, else 11. A non-numeric value makes
            // parseInt throw.
            intent.putExtra("source_from_type", !TextUtils.isEmpty(uri.getQueryParameter("sourceFromType")) ? Integer.parseInt(uri.getQueryParameter("sourceFromType")) : 11);

        } else if ("do_supervisor".equals(urlHost)) {
            intent = SupervisionActivity.getStartPageIntent(context);
            intent.putExtra("source_from_type", 16);
        } else if ("do_fundsafe".equals(urlHost)) {
            intent = FundGuaranteeActivity.getStartIntent(context);
            intent.putExtra("source_from_type", 18);
        } else if ("grab_campaign".equals(urlHost)) {
            intent = SnatchBidCenterActivity.getStartIntent(context);
        } else if ("Magazine_Detail_Page".equals(urlHost)) {
            intent = MagazineDetailPageActivity.getStartIntent(context, path.replace("/", ""));
        } else if ("show_home_detail".equals(urlHost)) {
            intent = NewShowHomeDetailActivity.getStartIntent(context, path.replace("/", ""));
        } else if ("good_home_tea_index".equals(urlHost)) {
            intent = GoodHomeTeaDetailActivity.getStartIntent(context, path.replace("/", ""), 0);
        } else if ("post_show_home".equals(urlHost)) {
            intent = PickPhotoActivity.getStartIntent(context);
        } else if ("designer_bid_market".equals(urlHost)) {
            intent = DesignerOrderActivity.getStartIntent(context);
        } else if ("designer_linkup_market".equals(urlHost)) {
            intent = InteractionActivity.getStartIntent(context);
        } else if ("designer_works_market".equals(urlHost)) {
            intent = MyWorksActivity.getStartIntent(context);
        } else if ("user_interaction".equals(urlHost)) {
            intent = InteractionActivity.getStartIntent(context);
        } else if ("service_remind".equals(urlHost)) {
            // Type 1 when the path contains "expire_soon"; any other path gives 2.
            intent = ServiceReminderActivity.getStartIntent(context, !path.contains("expire_soon") ? 2 : 1);
        } else if ("do_style_exam_server".equals(urlHost)) {
            intent = StyleTestActivity.getStartIntent(context);
        } else if ("style_exam".equals(urlHost)) {
            intent = StyleTestActivity.getStartIntent(context);
        } else if ("style_exam".equals(urlHost)) {
            intent = StyleTestActivity.getStartIntent(context);
        } else if ("do_quote_server".equals(urlHost)) {
            intent = QuoteServiceActivity.getStartIntent(context);
        } else if ("do_reservation_server".equals(urlHost)) {
            intent = DecorationDesignActivity.getStartIntent(context);
        } else if ("budget_compare".equals(urlHost)) {
            intent = DecorationCompareActivity.getStartIntent(context);
        } else if ("charge_design_not_designer".equals(urlHost)) {
            intent = CustomMadeActivity.getStartIntent(context);
            intent.putExtra("source_from_type", 305);
        } else if ("post_live_diary".equals(urlHost)) {
            // The path with its slashes removed becomes the diary title passed to the release
            // screen.
            String diaryTitle = path.replace("/", "");
            intent = DiaryReleaseActivity.getStartIntent(context, diaryTitle);
        } else if ("checkin_diary_detail".equals(urlHost) || "checkin_diary_detail_theme".equals(urlHost)
                ||"live_diary_detail".equals(urlHost)) {
            // Three different hosts open the same live diary detail screen with the slash-free id.
            String id = path.replace("/", "");
            intent = NewLiveDiaryDetailActivity.getStartIntent(context, id);
        } else if ("live_diary_edit".equals(urlHost)) {
            String liveDiaryId = path.replace("/", "");
            intent = NewLiveDiaryDetailActivity.getStartIntent(context, liveDiaryId,true);
            // Marks the edit screen as opened from a push.
            intent.putExtra("ispush",true);
        } else if ("share".equals(urlHost)) {
            try {
                // A missing params value becomes "", which makes the JSONObject constructor throw.
                // getString also throws for any of the six missing keys. Either way the catch
                // leaves intent null. The "image" value fills both imagePath and imageUrl.
                String params = (null == uri.getQueryParameter("params") ? ""
                        : uri.getQueryParameter("params"));
                JSONObject jsonContent = NBSJSONObjectInstrumentation.init(params);
                ShareModel shareModel = new ShareModel();
                shareModel.title = jsonContent.getString("title");
                shareModel.imagePath = jsonContent.getString("image");
                shareModel.imageUrl = jsonContent.getString("image");
                shareModel.shareUrl = jsonContent.getString("page");
                shareModel.userId = jsonContent.getString("userId");
                shareModel.sharePageName = jsonContent.getString("pageName");
                intent = ShareActivity.getStartIntent(context, shareModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("live_diary_edit".equals(urlHost)) {
            String liveDiaryId = path.replace("/", "");
            intent = NewLiveDiaryDetailActivity.getStartIntent(context, liveDiaryId, true);
        } else if ("open_url".equals(urlHost)) {//打开外链
            try {
                // The data parameter is decoded again and parsed with fastjson, and its "weburl"
                // opens through ACTION_VIEW. Any exception resets intent to null, including
                // decoding a missing data value or a cast failure.
                intent = new Intent();
                String data = uri.getQueryParameter("data");
                String data2 = URLDecoder.decode(data,"UTF-8");
                String weburl = (String) JSON.parseObject(data2).get("weburl");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(weburl));
            } catch (Exception e) {
                e.printStackTrace();
                intent = null;
            }
        }else if("decoration_strategy".equals(urlHost)){
            intent = StrategyActivity.getStartIntent(context);
        }
        else if("case_home".equals(urlHost)){
            intent = new Intent(context, DesignCaseIndexActivity.class);
        }
        else if("showhome_home".equals(urlHost)){
            intent = new Intent(context,ShowHomeIndexActivity.class);
        }else if("designer_rank_detail".equals(urlHost)){
            // Drops the leading slash and parses with Integer.decode, so hex and leading-zero
            // forms apply here as well.
            intent = MostPopularDesignerListActivity.getStartIntent(context,Integer.decode(path.substring(1)));
        }else if("campaign_detail".equals(urlHost)){
            // Campaign ids stay strings, taken from the path after its first character.
            intent = CampaignDetailActivity.getStartIntent(context,path.substring(1));
        }else if("show_home_campaign_detail".equals(urlHost)){
            intent = ShowHomeSpecialDetailActivity.getStartIntent(context,path.substring(1));
        } else if("searchDesigner_problem".equals(urlHost)){
            intent = new Intent(context,WhatsDesignerAccountActivity.class);
        }

        // Runs only for the action-only hosts above and builds an implicit Intent resolved by its
        // action string. Example: path "/5" with query "a=1" stores "path" = "/5?a=1" and "query"
        // = "a=1". "query" may be null. userId is added only when both the application and its
        // user info exist.
        if (null != action) {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("path", path + (null == query ? "" : ("?" + query)));
            bundle.putString("query", query);
            bundle.putString("returnUrl", "tukuapp://activity_finish");
            MainApplication mainApplication = MainApplication.getInstance();
            if (null != mainApplication && null != mainApplication.getUserInfo()) {
                bundle.putString("userId", mainApplication.getUserInfo().user_id);
            }
            intent.putExtras(bundle);
            intent.setAction(action);
        }
        // Null when no branch matched or when a branch reset it.
        return intent;
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, either here or in RedirectActivity (isNewTask is false). So
     * context needs to be an Activity.
     */
    public static void process(Context context, String url) {
        context.startActivity(RedirectActivity.getStartIntent(context, url, false));
    }

    /**
     * Lists hosts that may open without sign-in. It also allows any url containing the web base
     * and the exact string "/h5/quote/home/page", which works because Uri.toString returns the
     * parsed string. Hosts not listed, such as user_diary, keep_diary, to_be_designer and
     * grab_campaign, make RedirectActivity ask for login first.
     */
    protected static boolean no_need_login(String url) {
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        return "diary_detail".equals(urlHost)
                || "design_case_detail".equals(urlHost)
                || "event_nvshen".equals(urlHost)
                || "user_center".equals(urlHost)
                || "designer_detail".equals(urlHost)
                || "topic_detail".equals(urlHost)
                || "article_detail".equals(urlHost)
                || "message_center".equals(urlHost)
                || "comment_list".equals(urlHost)
                || "do_reservation".equals(urlHost)
                || "do_quote".equals(urlHost)
                || "do_fundsafe".equals(urlHost)
                || "do_supervisor".equals(urlHost)
                || "home_tab".equals(urlHost)
                || "banner_view".equals(urlHost)
                || "user_diary_detail".equals(urlHost)
                || "hybrid_bid".equals(urlHost)
                || "Magazine_Detail_Page".equals(urlHost)
                || "future_house".equals(urlHost)
                || "show_home_detail".equals(urlHost)
                || "good_home_tea_index".equals(urlHost)
                || "do_style_exam_server".equals(urlHost)
                || "style_exam".equals(urlHost)
                || "do_quote_server".equals(urlHost)
                || "do_reservation_server".equals(urlHost)
                || url.contains("http://tuku-wap.m.selsavex.com/v1.2.4")
                || "charge_design_not_designer".equals(urlHost)
                || "budget_compare".equals(urlHost)
                || "service_remind".equals(urlHost)
                || "live_diary_detail".equals(urlHost)
                || "share".equals(urlHost)
                || "open_url".equals(urlHost)
                ||"tuku-wap.m.selsavex.com".equals(urlHost)
                ||"/h5/quote/home/page".equals(uri.toString())
                ||"decoration_strategy".equals(urlHost)
                ||"case_home".equals(urlHost)
                ||"showhome_home".equals(urlHost)
                ||"campaign_detail".equals(urlHost)
                ||"searchDesigner_problem".equals(urlHost)
                ||"designer_rank_detail".equals(urlHost)
                ||"show_home_campaign_detail".equals(urlHost);
    }
}
