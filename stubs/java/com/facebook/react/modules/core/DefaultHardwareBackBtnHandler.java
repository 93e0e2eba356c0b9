// Stand-in for React Native (com.facebook.react.modules.core.DefaultHardwareBackBtnHandler):
// the activity's own back handling, used when the script does not take the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
