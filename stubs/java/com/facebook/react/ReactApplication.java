// Stand-in for React Native (com.facebook.react.ReactApplication): the application that owns the React host.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
