// Stand-in for React Native (com.facebook.react.shell.MainReactPackage): the core modules package.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
