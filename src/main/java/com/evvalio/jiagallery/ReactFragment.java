package com.evvalio.jiagallery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

/**
 * Hosts one React Native component, named by getMainComponentName, in a fragment. The React
 * instance is the application's (MainApplication is the ReactApplication), so every React page of
 * the app shares it.
 */
public abstract class ReactFragment extends Fragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Name under which the JavaScript side registered the component.
     */
    public abstract String getMainComponentName();

    /**
     * Initial props of the component; none by default.
     */
    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mReactRootView = new ReactRootView(context);
        if (getActivity().getApplication() instanceof ReactApplication) {
            mReactInstanceManager = ((ReactApplication) getActivity().getApplication())
                    .getReactNativeHost().getReactInstanceManager();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return mReactRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mReactInstanceManager != null) {
            mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getLaunchOptions());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            // A new root view is needed if the view is created again.
            if (getContext() != null) {
                mReactRootView = new ReactRootView(getContext());
            }
        }
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }
}
