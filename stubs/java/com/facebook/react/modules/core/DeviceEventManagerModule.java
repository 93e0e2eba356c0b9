// Stand-in for React Native (com.facebook.react.modules.core.DeviceEventManagerModule): holds the
// JavaScript module through which native code sends device events to the script.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
