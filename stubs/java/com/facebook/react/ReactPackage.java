// Stand-in for React Native (com.facebook.react.ReactPackage): a bundle of native modules and views
// handed to the React host. This stand-in runs no JavaScript, so a package only names itself.
package com.facebook.react;

public interface ReactPackage {
}
