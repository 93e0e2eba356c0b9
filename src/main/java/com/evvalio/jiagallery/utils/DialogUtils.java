/*
 * Builds and shows the app's modal dialogs through static helpers, so callers need only a Context
 * (or an Activity or Fragment), some text and click listeners. Most methods take the same path:
 * return quietly on a null context, dismiss the dialog held in the shared static mDialog if it is
 * showing, build a new one with JiaDialogBuilder, show it, store it back in mDialog, and recolor
 * its buttons. That shared field keeps the dialogs shown this way from stacking, and getDialog and
 * cleanDialog expose and drop it. The many OneButton and TwoButton overloads fill in defaults and
 * pass everything to one full String version and one full resource-id version. The permission,
 * designer-card, install, agreement, push and bind dialogs build their own AlertDialog and never
 * touch mDialog, so the other methods do not dismiss them.
 */
package com.evvalio.jiagallery.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.DesignerCardHtmlActivity;
import com.evvalio.jiagallery.home.fragment.mine.events.EventCheckPop;
import com.evvalio.jiagallery.login.BindPhoneActivity;
import com.evvalio.jiagallery.login.ProtocolActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.widget.dialog.JiaDialogBuilder;
import com.evvalio.jiagallery.wxapi.WXManager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {
    /**
     * The last dialog shown by the methods that write this field, or null before the first one or
     * after cleanDialog. Each of those methods dismisses it first if it is still showing and then
     * replaces it, so only one of them is on screen at a time. The reference is kept after the
     * dialog is dismissed.
     */
    private static AlertDialog mDialog;

    /**
     * May return null, or a dialog that has already been dismissed, because the field is not
     * cleared on dismissal.
     */
    public static AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Full String form of the one-button dialog. The String overloads below fill in defaults and
     * call this method.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  String title,
                                                  String messageStr,
                                                  String okStr,
                                                  DialogInterface.OnClickListener listener,
                                                  boolean cancelable) {
        // A null context returns before anything else runs, so the previously shown dialog is not
        // dismissed either.
        if (context == null)
            return;
        try {
            // Closes the dialog from an earlier call so the new one does not stack on top of it.
            if (mDialog != null) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle(title);
            builder.setMessage(messageStr);
            builder.setCancelable(cancelable);
            // With no listener, the single button only dismisses, so the caller does not need a
            // listener just to close the dialog.
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }

            builder.setPositiveButton(okStr, listener);

            // Stored so the next dialog call can dismiss this one and getDialog can return it.
            mDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resource-id form of the one-button dialog. The id overloads below call it, and okStr is
     * passed on as a string resource id.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  @StringRes int title,
                                                  @StringRes int message,
                                                  int okStr,
                                                  DialogInterface.OnClickListener listener,
                                                  boolean cancelable){
        if (context == null)
            return;
        try {
            if (mDialog != null) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            // An id of 0 is not a valid resource, so it means "no title" and an empty title is set
            // in its place.
            if (title != 0)
                builder.setTitle(title);
            else
                builder.setTitle("");
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }

            builder.setPositiveButton(okStr, listener);

            mDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Defaults to an empty title, the sure label, a button that only dismisses, and a dialog that
     * cannot be cancelled. The context must not be null here, because getString runs before the
     * null check in the full method.
     */
    public static void OneButtonShowMessageDialog(Context context, String message) {
        OneButtonShowMessageDialog(context, "", message, context.getString(R.string.sure), null, false);
    }

    /**
     * Title id 0 makes the full method set an empty title. The dialog is not cancellable and the
     * button only dismisses.
     */
    public static void OneButtonShowMessageDialog(Context context, @StringRes int message) {
        OneButtonShowMessageDialog(context, 0, message, R.string.sure, null, false);
    }

    /**
     * Like the message-only form, but the dialog can be cancelled. The context must not be null,
     * because getString runs before the delegated null check.
     */
    public static void OneButtonShowMessageDialog(Context context, String title,
                                                  String message) {
        OneButtonShowMessageDialog(context, title, message,
                context.getString(R.string.sure), null, true);
    }

    /**
     * Resource-id form that can be cancelled, with the sure label and a button that only
     * dismisses.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  @StringRes int title,
                                                  @StringRes int message) {
        OneButtonShowMessageDialog(context, title, message,
                R.string.sure, null, true);
    }

    /**
     * Not cancellable. If the listener is null, the full method replaces it with one that only
     * dismisses.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  @StringRes int title,
                                                  @StringRes int message,
                                                  DialogInterface.OnClickListener listener) {
        OneButtonShowMessageDialog(context, title, message,
                R.string.sure, listener, false);
    }

    /**
     * Keeps the caller's labels and listener and fixes cancelable to false.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  String title,
                                                  String message,
                                                  String okStr,
                                                  DialogInterface.OnClickListener listener) {
        OneButtonShowMessageDialog(context, title, message,
                okStr, listener, false);
    }

    /**
     * Resource-id counterpart of the method above, also not cancellable.
     */
    public static void OneButtonShowMessageDialog(Context context,
                                                  @StringRes int title,
                                                  @StringRes int message,
                                                  @StringRes int okStr,
                                                  DialogInterface.OnClickListener listener) {
        OneButtonShowMessageDialog(context, title, message,
                okStr, listener, false);
    }


    /**
     * Full String form of the two-button dialog. The positive listener is passed to the builder
     * exactly as given. Button -1 and button -2 are then colored with the black text color.
     */
    public static void TwoButtonShowMessageDialog(Context context, String title, String message,
                                                  String okStr, String cancelStr, DialogInterface.OnClickListener listener,
                                                  DialogInterface.OnClickListener cancelListener,
                                                  boolean cancelable) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            builder.setPositiveButton(okStr, listener);
            // A null cancel listener is replaced by one that only dismisses. In every case the
            // negative button ends up with cancelStr and the chosen listener from the call below.
            if (cancelListener == null) {
                cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            } else {
                builder.setNegativeButton(cancelStr, cancelListener);
            }

            builder.setNegativeButton(cancelStr, cancelListener);
            mDialog = builder.show();
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The buttons can
            // only be fetched from the dialog after it has been shown, so recoloring has to come
            // after show().
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resource-id form of the two-button dialog. Unlike the String form, it also replaces a null
     * positive listener with one that only dismisses.
     */
    public static void TwoButtonShowMessageDialog(Context context,
                                                  @StringRes int title, @StringRes int message,
                                                  @StringRes int okStr, @StringRes int cancelStr,
                                                  DialogInterface.OnClickListener listener,
                                                  DialogInterface.OnClickListener cancelListener,
                                                  boolean cancelable) {
        if (context == null) {
            return;
        }
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            if (title != 0) {
                // The title id is resolved here, and id 0 falls back to an empty title.
                builder.setTitle(context.getString(title));
            }else
                builder.setTitle("");
            builder.setMessage(message);
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setPositiveButton(okStr, listener);
            if (cancelListener == null) {
                cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setNegativeButton(cancelStr, cancelListener);
            // setCancelable comes after the buttons here. Its position does not matter, as long as
            // it runs before show().
            builder.setCancelable(cancelable);
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves every id to a string and calls the String form with the sure and cancel labels, no
     * cancel listener, and cancelable true. The title id must be a real resource, because
     * getString(0) throws Resources.NotFoundException, and context must not be null.
     */
    public static void TwoButtonShowMessageDialog(Context context,
                                                  @StringRes int title,
                                                  @StringRes int message,
                                                  DialogInterface.OnClickListener listener) {
        TwoButtonShowMessageDialog(context, context.getString(title), context.getString(message),
                context.getString(R.string.sure), context.getString(R.string.cancel), listener, null,
                true);
    }

    /**
     * Empty title with the sure and cancel labels. Both listeners and the cancelable flag come
     * from the caller.
     */
    public static void TwoButtonShowMessageDialog(Context context, String message,
                                                  DialogInterface.OnClickListener listener,
                                                  DialogInterface.OnClickListener cancelListener,
                                                  boolean cancelable) {
        TwoButtonShowMessageDialog(context, "", message, context.getString(R.string.sure), context.getString(R.string.cancel), listener,
                cancelListener, cancelable);
    }

    /**
     * Passes a null cancel listener, so the String form gives the negative button one that only
     * dismisses.
     */
    public static void TwoButtonShowMessageDialog(Context context, String message,
                                                  DialogInterface.OnClickListener listener,
                                                  boolean cancelable) {
        TwoButtonShowMessageDialog(context, "", message,
                context.getString(R.string.sure), context.getString(R.string.cancel),
                listener, null, cancelable);
    }

    /**
     * Title id 0 gives an empty title in the resource-id form. A null listener there becomes one
     * that only dismisses, for both buttons.
     */
    public static void TwoButtonShowMessageDialog(Context context,
                                                  @StringRes int message,
                                                  DialogInterface.OnClickListener listener,
                                                  boolean cancelable) {
        TwoButtonShowMessageDialog(context, 0, message,
                R.string.sure, R.string.cancel,
                listener, null, cancelable);
    }

    /**
     * Fixed success dialog with one sure button bound to the caller's listener. It cannot be
     * cancelled, so that button is the only way to close it.
     */
    public static void ReservationSuccessDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle(R.string.submit_success);
            // The message view is left-aligned before the text is set. This overrides the
            // builder's default alignment for the message.
            builder.getMessage().setGravity(Gravity.LEFT);
            builder.setMessage(R.string.friendly_reminder);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.sure, listener);
            mDialog = builder.show();
            // The positive button gets the color_42bd56 resource and the negative slot gets black,
            // the same styling the other confirm dialogs below use.
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed two-button dialog with a start-aligned title and a left-aligned message. Sure runs the
     * caller's listener, and cancel only dismisses. It cannot be cancelled from outside.
     */
    public static void RecommendDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.getTitle().setGravity(Gravity.START);
            builder.setTitle(R.string.no_support_service);
            builder.getMessage().setGravity(Gravity.LEFT);
            builder.setMessage(R.string.recommend_message);
            builder.setPositiveButton(R.string.sure, listener);

            builder.setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            builder.setCancelable(false);
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No title is set, so only the left-aligned message and the dialog_button_ok and cancel
     * buttons appear. The cancel button only dismisses.
     */
    public static void RecommendNewDesignerDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);

            builder.getMessage().setGravity(Gravity.LEFT);
            builder.setMessage(R.string.recommend_new_designer);
            builder.setPositiveButton(R.string.dialog_button_ok, listener);

            builder.setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            builder.setCancelable(false);
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an empty message, which the overload below replaces with the exist_not_save text.
     */
    public static void ReservationBackDialog(Context context, DialogInterface.OnClickListener listener) {
        ReservationBackDialog(context, "", listener);
    }

    /**
     * Exit-confirmation dialog with a fixed title. Sure runs the caller's listener, and cancel
     * only dismisses.
     */
    public static void ReservationBackDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle(R.string.exist_alert_message);
            builder.getMessage().setGravity(Gravity.LEFT);
            // TextUtils.isEmpty is true for both null and "". For example, the one-argument
            // overload's "" falls through to the resource message.
            if (!TextUtils.isEmpty(message))
                builder.setMessage(message);
            else
                builder.setMessage(R.string.exist_not_save);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.sure, listener);

            builder.setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's message appears without a title. The positive consistence_resv button runs the
     * listener, and the give_up_resv button only dismisses.
     */
    public static void CannotServiceDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {

            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.getMessage().setGravity(Gravity.LEFT);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.consistence_resv, listener);

            builder.setNegativeButton(
                    R.string.give_up_resv,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );

            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a plain AlertDialog holding a custom layout instead of JiaDialogBuilder. No
     * setCancelable call is made, so it keeps AlertDialog's default, which can be cancelled.
     */
    public static void AboutSomeThingDialog(Context context, String title, String msg) {
        if (context == null) {
            return;
        }
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Inflating with a null root means the layout's root attributes have no parent to
            // apply to. The dialog's window size comes from setView and the window instead.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_about_something, null);
            TextView titleTv = ((TextView) view.findViewById(R.id.title));
            TextView msgTv = (TextView) view.findViewById(R.id.msg);
            titleTv.setText(title);
            msgTv.setText(msg);
            view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses whatever mDialog refers to when the close button is tapped.
                    // Normally that is this dialog, because it was stored in mDialog when shown.
                    mDialog.dismiss();
                }
            });
            builder.setView(view);
            mDialog = builder.show();
            // Must come after show(), when the window exists. A transparent window background lets
            // the layout's own background shape show through.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancellable, with a centered message. The labels are string ids, with the cancel id
     * given before the ok id. Ok runs the caller's listener, and cancel only dismisses.
     */
    public static void displayShowHomeDialog(Context context, String message,
                                             DialogInterface.OnClickListener listener,
                                             @StringRes int cancelMessage, @StringRes int okMessage) {
        if (context == null) {
            return;
        }
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.getMessage().setGravity(Gravity.CENTER);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(okMessage, listener);
            builder.setNegativeButton(cancelMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the method above, with an explicitly empty title and the fixed sure and cancel
     * labels.
     */
    public static void displayDiaryCoverDialog(Context context, String message,
                                               DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle("");
            builder.getMessage().setGravity(Gravity.CENTER);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.sure, listener);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only drops the reference and does not dismiss anything. A dialog that is still showing stays
     * on screen, and later calls will no longer close it.
     */
    public static void cleanDialog() {
        mDialog = null;
    }

    /**
     * Both buttons use the caller's listeners: save on the positive side and out on the negative
     * side. A null cancel listener is passed to the builder as is.
     */
    public static void displayDiarySaveDialog(Context context, String message,
                                              DialogInterface.OnClickListener listener,
                                              DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            return;
        }
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            JiaDialogBuilder builder = new JiaDialogBuilder(context);
            builder.setTitle("");
            builder.getMessage().setGravity(Gravity.CENTER);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.save, listener);
            builder.setNegativeButton(R.string.out, cancelListener);
            mDialog = builder.show();
            mDialog.getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.color_42bd56));
            mDialog.getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not stored in mDialog. The cancel listener does nothing itself, because AlertDialog buttons
     * dismiss the dialog on click by default. The setting button opens this app's details screen
     * in system Settings.
     */
    public static void showMissingPermissionDialog(final Activity activity, final int consId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI names this app so Settings opens its own details
                        // page. Its result returns to the activity's onActivityResult with consId
                        // as the request code.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, consId);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Fragment form of the permission dialog. The fragment must be attached, because getContext
     * and getActivity are used.
     */
    public static void showMissingPermissionDialogForFragment(final Fragment fragment, final int consId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                        // Started from the fragment, so the result arrives in the fragment's
                        // onActivityResult with consId.
                        fragment.startActivityForResult(intent, consId);
                    }
                });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Fills a designer-card layout from the logged-in user and shows it in a fixed-width dialog
     * that cannot be cancelled. Close only dismisses. Get calls WXManager.visitWXMini, and view
     * detail opens DesignerCardHtmlActivity; both then dismiss.
     */
    public static void showDesignerDialog(final Activity act){
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final View view = LayoutInflater.from(act).inflate(R.layout.dialog_designer_card,null);
        final ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        final Button btnGet = (Button) view.findViewById(R.id.btn_get);
        final TextView tvViewDetail = (TextView) view.findViewById(R.id.tv_view_detail);
        JiaSimpleDraweeView imgHead = (JiaSimpleDraweeView) view.findViewById(R.id.img_head);
        TextView tvCardSubtitle = (TextView) view.findViewById(R.id.tv_card_subtitle);

        TextView tvDesignerName = (TextView) view.findViewById(R.id.tv_designer_name);
        TextView tvDesignerPro = (TextView) view.findViewById(R.id.tv_designer_pro);
        TextView tvDesignerType = (TextView) view.findViewById(R.id.tv_designer_type);
        TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
        TextView tvYear = (TextView) view.findViewById(R.id.tv_year);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);

        // The application context must be the MainApplication instance, because of this cast.
        MainApplication mainApplication = ((MainApplication)act.getApplicationContext());
        UserInfo userInfo = mainApplication.getUserInfo();

        // With no user info, the card keeps the layout's default texts and image. When user info
        // is present, its designer field is read without a null check.
        if(userInfo != null){
            tvCardSubtitle.setText(String.format(act.getResources().getString(R.string.text_card_notify),userInfo.designer.getAccountName()));
            tvDesignerName.setText(userInfo.designer.getAccountName());
            tvDesignerPro.setText(mainApplication.getIdentityStr());
            // Any non-zero value shows the type badge. For example, 1 shows it and 0 hides it with
            // GONE, so it takes no space.
            if(userInfo.designer.getIsGoldenDesigner() != 0){
                tvDesignerType.setVisibility(View.VISIBLE);
            }else {
                tvDesignerType.setVisibility(View.GONE);
            }
            tvCity.setText(userInfo.designer.getCity());
            // Concatenating with "" turns the number into text. For example, 5 becomes "5".
            // Without it, the int would select TextView's setText(int) overload, which treats the
            // number as a string resource id.
            tvYear.setText("" + userInfo.designer.getWorkYears());
            tvPhone.setText(userInfo.designer.getPhone());
            imgHead.setImageUrl(userInfo.designer.getPortrait());
        }
        builder.setCancelable(false);
        builder.setView(view);
        // create() is used instead of show() so the background can be set first. The width can
        // only be changed after show(), once the window has its attributes.
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Sets the window width to 80% of the display width. For example, a 1080-pixel-wide
        // display gives (int)(0.8 * 1080) = 864.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 对话框宽度为屏幕宽度的80%
        params.width = (int)(0.8 * act.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(params);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXManager.visitWXMini(act);
                dialog.dismiss();
            }
        });

        tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, DesignerCardHtmlActivity.class);
                // The detail page address is fixed here and passed under the "path" extra key,
                // which the opened activity reads.
                String url = "http://gallery-wap.example/v1.2.4/designer-card/index?isActivation=false";
                intent.putExtra("path",url);
                act.startActivity(intent);
                dialog.dismiss();
            }
        });

    }
    /**
     * Shows an install notice that cannot be cancelled, at 80% of the display width. Its OK button
     * only dismisses it.
     */
    public static void showWXInstall(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_install_wx,null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 对话框宽度为屏幕宽度的80%
        params.width = (int)(0.8 * activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(params);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows an agreement-update notice that cannot be cancelled. It is dismissed only through OK,
     * which also posts EventCheckPop on the default EventBus so that subscribers can react once
     * the notice is closed.
     */
    public static void showAgreementUpdate(final Activity act){
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final View view = LayoutInflater.from(act).inflate(R.layout.dialog_agreement_update,null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 对话框宽度为屏幕宽度的80%
        params.width = (int)(0.8 * act.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(params);

        TextView tvAggrement = (TextView) view.findViewById(R.id.text_aggrement);
        String text = act.getString(R.string.text_aggrement_udate);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Enlarges the whole string to 1.1 times the view's text size.
        ssb.setSpan(new RelativeSizeSpan(1.1f),0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 末尾6个字符可点击，打开协议页面
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                act.startActivity(new Intent(act, ProtocolActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link style with a fixed hex color and an underline.
                ds.setColor(Color.parseColor("#11C287"));
                ds.setUnderlineText(true);
            }
        },text.length()-6,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without it,
        // the link would show but do nothing.
        tvAggrement.setMovementMethod (LinkMovementMethod.getInstance());
        tvAggrement.setText(ssb);

        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Posted after dismissing, so subscribers run with the notice already closed.
                EventBus.getDefault().post(new EventCheckPop());
            }
        });

    }

    /**
     * Push-permission prompt that cannot be cancelled. OK dismisses and then calls
     * PushUtils.goToSetting with the activity's base context. Close only dismisses.
     */
    public static void showOpenPush(final Activity act){
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final View view = LayoutInflater.from(act).inflate(R.layout.dialog_notice_push,null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 对话框宽度为屏幕宽度的80%
        params.width = (int)(0.8 * act.getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(params);


        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PushUtils.goToSetting(act.getBaseContext());
            }
        });

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Bind-phone prompt that cannot be cancelled. Sure starts BindPhoneActivity and dismisses, and
     * cancel only dismisses.
     */
    public static void showBindDialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone_v2,null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The width calculation right below casts context to Activity. Passing any other kind of
        // Context, such as the application context, throws ClassCastException.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 对话框宽度为屏幕宽度的80%
        params.width = (int)(0.8 * ((Activity)context).getWindowManager().getDefaultDisplay().getWidth());
        dialog.getWindow().setAttributes(params);

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context!=null){
                    // The intent comes from BindPhoneActivity.getStartIntent, and the prompt is
                    // closed once the activity has been started.
                    context.startActivity(BindPhoneActivity.getStartIntent(context));
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
