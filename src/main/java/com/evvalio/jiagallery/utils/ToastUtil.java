/*
 * Shows short text or layout toasts from any thread, moving the work to the main looper when
 * needed; the overloads without a context fall back to the application instance.
 */
package com.evvalio.jiagallery.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.evvalio.jiagallery.MainApplication;

/**
 * Short toasts, shown on the main thread; the forms without a context use the application.
 */
public final class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(CharSequence msg) {
        showToast(MainApplication.getInstance(), msg);
    }

    public static void showToast(int resId) {
        showToast(MainApplication.getInstance(), resId);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final CharSequence msg) {
        // Null or empty messages show nothing rather than an empty toast.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast holds no reference to an Activity
                // that may close before it runs.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the layout as a toast in the middle of the screen.
     */
    public static void showToastView(final Context context, final int layoutId) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Inflated without a parent, so the root's layout size attributes are ignored and
                // the view wraps its content.
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast is shown at once; elsewhere it is posted, so the call
        // returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
