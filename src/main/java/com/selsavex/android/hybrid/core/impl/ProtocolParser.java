/*
 * Turns each address the page tries to open into an Operator whose execute does the work later, or
 * into null when nothing should happen. parser first stores the parsed address in the shared uri
 * field. It then tests the scheme in a fixed order: web schemes and javascript go back to the
 * HybridActivity, tel/sms/smsto/mailto become a system intent on that uri, and a hierarchical
 * address with an operate query becomes an app command. For commands, readParams builds the
 * JSONObject and parseCommand picks the operation. The launches go through the two private start
 * helpers, which log and swallow a missing target activity.
 */
package com.selsavex.android.hybrid.core.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.android.hybrid.core.IParser;
import com.selsavex.android.hybrid.core.Operator;
import com.selsavex.android.hybrid.core.common.Log;
import com.selsavex.android.track.PhantomTracker;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the addresses a hybrid page opens and turns each into an operator:
 * <ul>
 * <li>web addresses (http, https, file, javascript) load in the page itself;</li>
 * <li>tel:, sms: and mailto: go to the phone's own apps;</li>
 * <li>app commands, {@code <scheme>://<host>?operate=<name>&params=<json>}, run the named
 * operation with the JSON params (keys in {@link Operator}): open, page, back, reload, login,
 * share, callback, track.</li>
 * </ul>
 * Anything else gives no operator.
 */
public class ProtocolParser implements IParser {

    /**
     * Query parameter whose value selects the operation; its non-empty presence alone marks an
     * address as an app command.
     */
    public static final String OPERATE_KEY = "operate";

    /**
     * Values of the operate parameter, matched exactly and case-sensitively by the switch in
     * parseCommand, so "Open" falls to the unknown case.
     */
    public static final String OPERATE_OPEN = "open";
    public static final String OPERATE_PAGE = "page";
    public static final String OPERATE_BACK = "back";
    public static final String OPERATE_RELOAD = "reload";
    public static final String OPERATE_LOGIN = "login";
    public static final String OPERATE_SHARE = "share";
    public static final String OPERATE_CALLBACK = "callback";
    public static final String OPERATE_TRACK = "track";

    /**
     * The app's sign-in screen, started by the login operation.
     */
    private static final String LOGIN_ACTIVITY = "com.evvalio.jiagallery.login2.LoginActivity";

    /**
     * The app's share screen for pages, started by the share operation with the ShareModel under
     * SHARE_MODEL_KEY.
     */
    private static final String SHARE_ACTIVITY = "com.evvalio.jiagallery.share.ShareActivityFromHybrid";
    private static final String SHARE_MODEL_KEY = "com.selsavex.sharemoedl";

    private final HybridActivity activity;
    /**
     * May be null; the track operation then does nothing.
     */
    private final PhantomTracker tracker;
    /**
     * Set by each parser call and returned by getUri. The tel/sms/mailto operators read this field
     * when they run, so they must execute before the next parser call to act on their own address.
     */
    private Uri uri;

    public ProtocolParser(HybridActivity activity, PhantomTracker tracker) {
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Operator parser(final String url) {
        // Empty or null input also clears uri, so getUri does not report the previous address.
        if (TextUtils.isEmpty(url)) {
            uri = null;
            return null;
        }
        uri = Uri.parse(url);
        // Lower-cased so "HTTPS:" matches. An address with no scheme, such as "page.html", gets ""
        // and can only reach the command check.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();

        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            return new Operator() {
                @Override
                public void execute() {
                    activity.loadUrl(url);
                }
            };
        }
        if (scheme.equals("javascript")) {
            return new Operator() {
                @Override
                public void execute() {
                    activity.loadJavaScript(url);
                }
            };
        }
        if (scheme.equals("tel") || scheme.equals("sms") || scheme.equals("smsto") || scheme.equals("mailto")) {
            // tel opens the dialer with the number filled in instead of calling, mailto uses
            // SENDTO, and sms/smsto use VIEW; e.g. "tel:123" gives ACTION_DIAL with data tel:123.
            final String action = scheme.equals("tel") ? Intent.ACTION_DIAL
                    : scheme.equals("mailto") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
            return new Operator() {
                @Override
                public void execute() {
                    startActivity(new Intent(action, uri));
                }
            };
        }
        // isHierarchical is tested first because Uri.getQueryParameter throws on opaque URIs.
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(OPERATE_KEY))) {
            // An empty SCHEME_VALUE accepts commands under any scheme; otherwise the scheme must
            // equal it, ignoring case.
            if (!TextUtils.isEmpty(HybridActivity.SCHEME_VALUE) && !HybridActivity.SCHEME_VALUE.equalsIgnoreCase(scheme)) {
                Log.w(Log.TAG, "command of another scheme: " + url);
                return null;
            }
            return parseCommand(uri.getQueryParameter(OPERATE_KEY), readParams(uri));
        }
        Log.w(Log.TAG, "no operator for " + url);
        return null;
    }

    /**
     * Never returns null. A missing, empty or malformed params value yields an empty object, so
     * every operator can call optString, which gives "" for absent keys.
     */
    private static JSONObject readParams(Uri uri) {
        String params = uri.getQueryParameter(Operator.PARAMS_KEY);
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            Log.w(Log.TAG, "bad params " + params);
            return new JSONObject();
        }
    }

    /**
     * Builds the operator without reading params; each operator reads its params only when execute
     * runs. An unknown operate value gives null.
     */
    private Operator parseCommand(String operate, final JSONObject params) {
        switch (operate) {
            case OPERATE_OPEN:
                return new Operator() {
                    @Override
                    public void execute() {
                        String url = params.optString(Operator.PARAM_URL_KEY);
                        // Without a url nothing opens, and any js is ignored too.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The js is passed to the current screen through setStringJS before the
                        // new screen starts.
                        String js = params.optString(Operator.PARAM_JS_KEY);
                        if (!TextUtils.isEmpty(js)) {
                            activity.setStringJS(js);
                        }
                        // Opens another instance of the current activity's own class, with the url
                        // as an extra, for a result the current page can receive.
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.putExtra(HybridActivity.EXTRAS_URL_KEY, url);
                        startActivityForResult(intent);
                    }
                };
            case OPERATE_PAGE:
                return new Operator() {
                    @Override
                    public void execute() {
                        // A native screen, by its intent action: "COMMENTS" stands for
                        // "<package>.action.COMMENTS"; the data goes in the "data" extra.
                        String pageName = params.optString(Operator.PARAM_PAGENAME_KEY);
                        if (TextUtils.isEmpty(pageName)) {
                            return;
                        }
                        // A name containing a dot is used as the full action, e.g. "a.b.SHOW"
                        // stays unchanged, while a bare name gets the package and ".action."
                        // prefix.
                        String action = pageName.contains(".") ? pageName
                                : activity.getPackageName() + ".action." + pageName;
                        Intent intent = new Intent(action);
                        // setPackage restricts the implicit intent to this app, so only this app's
                        // activities can answer the action.
                        intent.setPackage(activity.getPackageName());
                        String data = params.optString(Operator.PARAM_DATA_KEY);
                        if (!TextUtils.isEmpty(data)) {
                            intent.putExtra(Operator.PARAM_DATA_KEY, data);
                        }
                        String js = params.optString(Operator.PARAM_JS_KEY);
                        if (!TextUtils.isEmpty(js)) {
                            activity.setStringJS(js);
                        }
                        startActivityForResult(intent);
                    }
                };
            case OPERATE_BACK:
                return new Operator() {
                    @Override
                    public void execute() {
                        // Only a non-empty databack sets RESULT_OK with the data; otherwise no
                        // result is set here. The screen finishes in both cases.
                        String databack = params.optString(Operator.PARAM_DATABACK_KEY);
                        if (!TextUtils.isEmpty(databack)) {
                            Intent data = new Intent();
                            data.putExtra(HybridActivity.EXTRAS_BACK_KEY, databack);
                            activity.setResult(Activity.RESULT_OK, data);
                        }
                        activity.finish();
                    }
                };
            case OPERATE_RELOAD:
                return new Operator() {
                    @Override
                    public void execute() {
                        activity.reload();
                    }
                };
            case OPERATE_LOGIN:
                return new Operator() {
                    @Override
                    public void execute() {
                        // Comes back without data: the page then compares the login status.
                        Intent intent = new Intent();
                        // Started by class name within this app's package; a missing class is
                        // logged by startActivityForResult rather than thrown.
                        intent.setClassName(activity.getPackageName(), LOGIN_ACTIVITY);
                        startActivityForResult(intent);
                    }
                };
            case OPERATE_SHARE:
                return new Operator() {
                    @Override
                    public void execute() {
                        // The page names the platform in type (WX, PYQ, WB, QQ, KJ); the share
                        // screen starts it once the image has loaded.
                        ShareModel model = new ShareModel();
                        // Absent keys leave "" in the model, not null.
                        model.title = params.optString(Operator.PARAM_TITLE_KEY);
                        model.description = params.optString(Operator.PARAM_DESCRIPTION_KEY);
                        model.shareUrl = params.optString(Operator.PARAM_URL_KEY);
                        model.imagePath = params.optString(Operator.PARAM_IMAGE_KEY);
                        model.type = params.optString(Operator.PARAM_TYPE_KEY);
                        Intent intent = new Intent();
                        intent.setClassName(activity, SHARE_ACTIVITY);
                        intent.putExtra(SHARE_MODEL_KEY, model);
                        // A plain start: no result comes back to the page.
                        startActivity(intent);
                    }
                };
            case OPERATE_CALLBACK:
                return new Operator() {
                    @Override
                    public void execute() {
                        // js is the name of the page function to call; data is passed to it as a
                        // single string argument.
                        String js = params.optString(Operator.PARAM_JS_KEY);
                        if (TextUtils.isEmpty(js)) {
                            return;
                        }
                        String data = params.optString(Operator.PARAM_DATA_KEY);
                        // Escaped so that the data can only be a JS string argument.
                        String escaped = data.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r")
                                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                        // E.g. js "cb" and data "it's" produce javascript:cb('it\'s'); an absent
                        // data key gives cb('').
                        activity.loadJavaScript(String.format("javascript:%s('%s');", js, escaped));
                    }
                };
            case OPERATE_TRACK:
                return new Operator() {
                    @Override
                    public void execute() {
                        String pageName = params.optString(Operator.PARAM_PAGENAME_KEY);
                        // Does nothing without a tracker or a page name.
                        if (tracker == null || TextUtils.isEmpty(pageName)) {
                            return;
                        }
                        Attachment attachment = new Attachment();
                        String type = params.optString(Operator.PARAM_TYPE_KEY);
                        if (!TextUtils.isEmpty(type)) {
                            // A non-empty type becomes the attachment's object id.
                            attachment.putObjectId(type);
                        }
                        // The source type is read with a null fallback, so an absent key passes
                        // null as the referrer and onPageCreate then adds none; plain optString
                        // would pass "".
                        tracker.onPageCreate(pageName, params.optString(Operator.PARAM_SOURCE_FROM_TYPE_KEY, null), attachment);
                    }
                };
            default:
                Log.w(Log.TAG, "unknown operate " + operate);
                return null;
        }
    }

    /**
     * Used where no result is wanted; a missing target is only logged.
     */
    private void startActivity(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(Log.TAG, "no activity for " + intent);
        }
    }

    /**
     * open, page and login all launch with the same HybridActivity.REQUEST_CODE.
     */
    private void startActivityForResult(Intent intent) {
        try {
            activity.startActivityForResult(intent, HybridActivity.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w(Log.TAG, "no activity for " + intent);
        }
    }
}
