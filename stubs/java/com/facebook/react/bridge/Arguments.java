// Stand-in for React Native (com.facebook.react.bridge.Arguments): makes the maps sent to the script.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
