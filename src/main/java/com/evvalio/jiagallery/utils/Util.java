/*
 * Groups stateless static helpers used across the screens: fastjson conversion, app, device and
 * network facts, input checks, text and count formatting, time stamps, and small view and intent
 * jobs. Several helpers read the running MainApplication instance for the device id, user id and
 * version, so they work only once it exists. The time methods share parseTime and format, which
 * turn text into milliseconds and milliseconds into text with a fresh formatter each call.
 * Overloads taking text mostly parse it and hand over to the numeric form, so each rule lives in
 * one place.
 */
package com.evvalio.jiagallery.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.selsavex.android.data.entity.Picture;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: JSON, device and app facts, input checks, text formatting and
 * small view jobs.
 */
public final class Util {
    /**
     * Log tag for the failures this class logs.
     */
    private static final String TAG = "Util";

    /**
     * Eleven digits: a 1, a second digit from 3 to 9, then nine more; 13812345678 matches,
     * 12812345678 does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * One to twelve characters, each from the common CJK block, ASCII letters, digits, "_" or "-";
     * spaces are not allowed.
     */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{1,12}$");

    /**
     * What a password may hold: letters and digits.
     */
    public static final DigitsKeyListener PWD_ALLOW_DIGITS =
            DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * Only static members, so no instances.
     */
    private Util() {
    }

    // <editor-fold defaultstate="collapsed" desc="JSON">

    public static String objectToJson(Object object) {
        // Circular reference detection is off, so an object met twice is written out in full each
        // time instead of as a fastjson "$ref" entry.
        return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * The value under the key of a JSON object text as a string; "" when absent or unreadable.
     */
    public static String getJsonValueByKey(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return "";
        }
        try {
            // Throws for text that is not a JSON object, such as an array, which the catch below
            // turns into "".
            JSONObject object = JSON.parseObject(json);
            // getString also gives numbers or nested objects as text, so {"n":5} with key "n"
            // gives "5".
            String value = object == null ? null : object.getString(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            Log.e(TAG, "not a JSON object: " + json, e);
            return "";
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="device and app">

    public static String getDeviceId() {
        // Read from the running application instance.
        return MainApplication.getInstance().getDeviceId_2();
    }

    public static String getDeviceId(Context context) {
        // The context is not used; both forms return the same id.
        return getDeviceId();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name or an unknown package gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode field; 0 when the package cannot be found.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device's IPv4 address on its network; "127.0.0.1" when it has none.
     */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first IPv4 address that is not loopback wins; IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no network interface", e);
        }
        // Also returned when listing the interfaces throws.
        return "127.0.0.1";
    }

    public static int getDeviceWidth(Context context) {
        // Read from the current display metrics, so width and height swap with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static boolean isNetworkAvailable() {
        // Uses the application instance, so no caller context is needed.
        NetworkInfo info = activeNetwork(MainApplication.getInstance());
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, not only cellular, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network; both callers treat that
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="checks">

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        // Also treats the exact lowercase text "null" as empty; " null " or "NULL" pass this extra
        // test as non-empty.
        return isEmpty(s) || "null".equals(s);
    }

    public static boolean stringIsNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * A mainland mobile number: 11 digits starting 13..19.
     */
    public static boolean isPhoneNumber(String phone) {
        // Surrounding spaces are trimmed before matching.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Whether the text of the view is a mainland mobile number.
     */
    public static boolean isPhoneNumber(android.widget.TextView textView) {
        return textView != null && isPhoneNumber(textView.getText().toString());
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * At most 12 characters: Chinese, letters, digits, "-" and "_".
     */
    public static boolean isNickName(String name) {
        // Not trimmed, so leading or trailing spaces fail the check.
        return name != null && NICK_NAME.matcher(name).matches();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="text">

    /**
     * The text in the given text appearance style.
     */
    public static SpannableStringBuilder getStyleSpannable(Context context, CharSequence text, int styleRes) {
        // Null text becomes an empty spannable, and the span then covers nothing.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        spannable.setSpan(new TextAppearanceSpan(context, styleRes), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The first length characters, followed by "..." when the text was longer.
     */
    public static String getSpecifiedLengthString(String text, int length) {
        if (text == null) {
            return "";
        }
        // Counts UTF-16 chars: ("abcdef", 4) gives "abcd...", while ("abc", 4) stays "abc"; length
        // must not be negative, as substring would throw.
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

    public static String getEllipsizeStr(String text, int length) {
        return getSpecifiedLengthString(text, length);
    }

    /**
     * 13812345678 becomes 138****5678.
     */
    public static String getPhoneShowText(String phone) {
        // Texts shorter than 7 characters are returned unmasked, since the first 3 and last 4
        // would overlap.
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Only the first three and last four characters are kept; everything between becomes
        // exactly four stars, whatever its length.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Counts as shown in lists: up to 9999 as they are, then in 万 with one decimal (1.2万).
     */
    public static String getViewCounts(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // "0.#" keeps at most one decimal and drops a trailing zero: 12345 gives 1.2万, 15000 gives
        // 1.5万, 10000 gives 1万.
        String s = new DecimalFormat("0.#").format(count / 10000.0);
        return s + "万";
    }

    public static String getViewCounts(String count) {
        if (isEmpty(count)) {
            // Empty or blank text counts as zero.
            return "0";
        }
        try {
            return getViewCounts(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a whole number is returned unchanged.
            return count;
        }
    }

    /**
     * A budget in 万 without needless decimals: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String formatBudget(double budget) {
        // "0.##" keeps up to two decimals with half-even rounding, e.g. 3.456 gives "3.46" and 3.0
        // gives "3".
        return new DecimalFormat("0.##").format(budget);
    }

    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * The avatar URL to load: web and content URLs as they are, a file path as a file URL.
     */
    public static String getAvatarUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    /**
     * The cover of a recommended case, sized to a third of the screen width.
     */
    public static String getRecommendDesignCaseImageUrl(Context context, Picture cover) {
        String url = cover == null ? null : cover.getUrl();
        // Empty or non-web URLs skip the size parameter and go through getAvatarUrl.
        if (isEmpty(url) || !url.startsWith("http")) {
            return getAvatarUrl(url);
        }
        int width = getDeviceWidth(context) / 3;
        // The width joins an existing query with "&" or starts one with "?": on a 1080-pixel-wide
        // screen ".../a.jpg" becomes ".../a.jpg?w=360".
        return url + (url.contains("?") ? "&" : "?") + "w=" + width;
    }

    /**
     * Query string of the free design / free quote web form: where it was opened from (source
     * type and object id), the user, the device and the app version.
     */
    public static String getFreeDesignNFreeQuoteH5Params(int sourceFromType, String entityId) {
        MainApplication app = MainApplication.getInstance();
        // Values are URI-encoded; the text starts with "?", so it is appended to a URL that has no
        // query yet.
        return "?source_from_type=" + sourceFromType
                + "&entity_id=" + Uri.encode(entityId == null ? "" : entityId)
                + "&user_id=" + Uri.encode(app.getUserId_2())
                + "&device_id=" + Uri.encode(app.getDeviceId_2())
                + "&app_version=" + Uri.encode(app.getAppVersionName())
                + "&platform=android";
    }

    public static String getFreeDesignNFreeQuoteH5Params(int sourceFromType, int entityId) {
        // Same parameters, with the numeric id written as decimal text.
        return getFreeDesignNFreeQuoteH5Params(sourceFromType, String.valueOf(entityId));
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="time">

    /**
     * How long ago, for comments: 刚刚, n分钟前, n小时前, 昨天 HH:mm, else the date.
     */
    public static String getCommentTimeStamp(long time) {
        long now = System.currentTimeMillis();
        // A time in the future gives a negative difference and reads as 刚刚.
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Whole minutes rounded down: a difference of 90 seconds gives 1分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        // Reached only after an hour has passed, so within today this yields at least 1小时前; a time
        // from before midnight falls through even if only an hour ago.
        if (isSameDay(time, now)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Subtracting one day from now finds yesterday's calendar day, which is then shown with
        // its hour and minute.
        if (isSameDay(time, now - 24 * 60 * 60 * 1000L)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (isSameYear(time, now)) {
            return format("MM-dd", time);
        }
        // Other years show the full date.
        return format("yyyy-MM-dd", time);
    }

    public static String getCommentTimeStamp(String time) {
        // Text that parseTime cannot read becomes 0 milliseconds, which then falls through to the
        // full-date branch.
        return getCommentTimeStamp(parseTime(time));
    }

    /**
     * Like getCommentTimeStamp, on one line with the hour for older dates.
     */
    public static String getCommentTimeStampLine(long time) {
        long now = System.currentTimeMillis();
        // Within 24 hours the wording matches getCommentTimeStamp; older times get the date
        // together with the hour and minute.
        if (now - time < 24 * 60 * 60 * 1000L) {
            return getCommentTimeStamp(time);
        }
        return format(isSameYear(time, now) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", time);
    }

    public static String getCommentTimeStampLine(String time) {
        return getCommentTimeStampLine(parseTime(time));
    }

    public static String getOrderTimeStamp(long time) {
        // Full date and time, whatever the age.
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getOrderTimeStamp(String time) {
        return getOrderTimeStamp(parseTime(time));
    }

    public static String getDiaryTimeStamp(long time) {
        // Dotted date without time.
        return format("yyyy.MM.dd", time);
    }

    public static String getDiaryTimeStamp(String time) {
        return getDiaryTimeStamp(parseTime(time));
    }

    /**
     * Milliseconds from a text holding either milliseconds or "yyyy-MM-dd[ HH:mm[:ss]]".
     */
    private static long parseTime(String time) {
        // Blank text gives 0, as does text no pattern below can read.
        if (isEmpty(time)) {
            return 0;
        }
        String t = time.trim();
        try {
            // Text that is a whole number is taken as milliseconds.
            return Long.parseLong(t);
        } catch (NumberFormatException ignored) {
        }
        // Longest pattern first: parse reads only a leading part of the text, so trying
        // "yyyy-MM-dd" first would accept a full timestamp and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(t);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    private static String format(String pattern, long time) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads; the
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameDay(long a, long b) {
        // Compares the calendar day in the default time zone by its day text.
        return format("yyyyMMdd", a).equals(format("yyyyMMdd", b));
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Calendars use the default time zone, matching format.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="views and actions">

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Hides by window token, so the view must be attached to a window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus first, because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet in a parent has no params, so plain ViewGroup params are created;
            // existing params keep their type and other fields.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params again is what requests a new layout with the new size.
        view.setLayoutParams(params);
    }

    /**
     * Calls the number; without the CALL_PHONE permission the dialer opens with it instead.
     */
    public static void callNumber(String number, Context context) {
        // ACTION_CALL needs CALL_PHONE granted at run time; without it the dialer route is taken
        // instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startPhone(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } else {
            dialNumber(number, context);
        }
    }

    /**
     * Opens the dialer with the number.
     */
    public static void dialNumber(String number, Context context) {
        // ACTION_DIAL needs no permission; the user presses call.
        startPhone(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static void startPhone(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no app handling tel: are logged and otherwise ignored.
            Log.e(TAG, "no phone app", e);
        }
    }

    /**
     * Saves the bitmap as a JPEG into the gallery (Pictures).
     *
     * @return the new picture's URI, or null when it could not be saved
     */
    public static Uri flushAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each saved file its own name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "jia_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            // Insert can return null, and then null is returned without writing anything.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out != null) {
                    // Quality 100 writes the least compressed JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                }
                // Asks the media scanner to index the new picture so gallery apps list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (Exception e) {
            Log.e(TAG, "picture not saved", e);
            // Any failure gives null, even when a row was already inserted.
            return null;
        }
        return uri;
    }

    /**
     * A QR code of the text, size pixels wide, with the logo (scaled to halfWidth * 2 pixels)
     * in its middle.
     *
     * @throws WriterException when the text cannot be encoded
     */
    public static Bitmap cretaeBitmap(String text, Bitmap logo, int halfWidth, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // High correction keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module around the code instead of the default wider margin.
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix may be larger than size, so width and height below are read from it rather
        // than assumed.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x; set modules are black, the
                // rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && halfWidth > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(logo, halfWidth * 2, halfWidth * 2, true);
            Canvas canvas = new Canvas(bitmap);
            // Centred by offsetting half the logo: with a 400-pixel code and halfWidth 40 the
            // 80-pixel logo is drawn at (160, 160).
            canvas.drawBitmap(scaled, width / 2f - halfWidth, height / 2f - halfWidth, null);
        }
        return bitmap;
    }

    /**
     * An icon-font glyph as a drawable, in the given colour and size resources.
     */
    public static TypefaceDrawable createTypefaceDrawable(Context context, int colorRes, String glyph, int dimenRes) {
        ColorStateList color = ContextCompat.getColorStateList(context, colorRes);
        float size = context.getResources().getDimension(dimenRes);
        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(color, glyph, size));
        // Bounds are set to the intrinsic size, since a drawable without bounds draws nothing when
        // used as a compound drawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    // </editor-fold>
}
