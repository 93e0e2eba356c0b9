// Stand-in for React Native (com.facebook.react.ReactInstanceManager): owns the React context and follows
// the host activity's life. No JavaScript engine runs here: the context is made at once and events
// sent to JavaScript are kept in it (ReactContext.getEmittedEvents) instead of reaching a script.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the host activity's resume, pause and destroy and keeps one ReactContext, but unlike
 * React Native it loads no bundle and starts no script. The context is built on the calling
 * thread, and the listeners hear of it before the create or recreate call returns.
 */
public class ReactInstanceManager {

    /** Told when a (new) React context is ready. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModuleName;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final boolean mUseDeveloperSupport;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private ReactContext mCurrentReactContext;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private boolean mHasStartedCreatingInitialContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages, String jsMainModuleName,
                         String jsBundleFile, String bundleAssetName, boolean useDeveloperSupport) {
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackages = new ArrayList<>(packages);
        mJSMainModuleName = jsMainModuleName;
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public String getJSBundleFile() {
        return mJSBundleFile != null ? mJSBundleFile : "assets://" + mBundleAssetName;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** Makes the React context once (the first root view asks for it). */
    public void createReactContextInBackground() {
        if (!mHasStartedCreatingInitialContext) {
            mHasStartedCreatingInitialContext = true;
            recreateReactContextInBackground();
        }
    }

    /** Drops the context and makes a new one, as a reload of the bundle does. */
    public void recreateReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
        }
        mCurrentReactContext = new ReactContext(mApplicationContext);
        if (mCurrentActivity != null) {
            mCurrentReactContext.setCurrentActivity(mCurrentActivity);
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
            listener.onReactContextInitialized(mCurrentReactContext);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mCurrentActivity = activity;
        mBackBtnHandler = backBtnHandler;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostResume(Activity activity) {
        onHostResume(activity, mBackBtnHandler);
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
        mBackBtnHandler = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /** With no script to take the back press, it goes straight to the default handler. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
    }
}
