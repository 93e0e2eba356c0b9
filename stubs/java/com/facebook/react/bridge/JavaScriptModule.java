// Stand-in for React Native (com.facebook.react.bridge.JavaScriptModule): marks an interface whose
// calls go to the script.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
