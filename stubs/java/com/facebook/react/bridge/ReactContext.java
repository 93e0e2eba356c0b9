// Stand-in for React Native (com.facebook.react.bridge.ReactContext): the context of a running React
// instance. With no script engine, each call made on a JavaScript module is kept here as an emitted
// event (its method name and arguments) so that callers and tests can see what was sent.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getJSModule hands out one cached proxy per interface. A call on the proxy is appended, under a
 * lock, to the emitted-event list and returns null, where React Native would queue it to the
 * script. destroy only marks the context inactive and drops the activity.
 */
public class ReactContext extends ContextWrapper {

    /** One call made on a JavaScript module. */
    public static class EmittedEvent {
        public final String module;
        public final String method;
        public final List<Object> args;

        EmittedEvent(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : Arrays.asList(args);
        }
    }

    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private final List<EmittedEvent> mEmittedEvents = new ArrayList<>();
    private Activity mCurrentActivity;
    private boolean mDestroyed;

    public ReactContext(Context base) {
        super(base);
    }

    public boolean hasActiveCatalystInstance() {
        return !mDestroyed;
    }

    public boolean hasCurrentActivity() {
        return mCurrentActivity != null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        Object module = mJSModules.get(moduleInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                switch (method.getName()) {
                                    case "hashCode":
                                        return System.identityHashCode(proxy);
                                    case "equals":
                                        return proxy == args[0];
                                    default:
                                        return moduleInterface.getName();
                                }
                            }
                            synchronized (mEmittedEvents) {
                                mEmittedEvents.add(new EmittedEvent(moduleInterface.getName(), method.getName(), args));
                            }
                            return null;
                        }
                    });
            mJSModules.put(moduleInterface, module);
        }
        return (T) module;
    }

    /** The calls sent to the script so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (mEmittedEvents) {
            return new ArrayList<>(mEmittedEvents);
        }
    }

    public void destroy() {
        mDestroyed = true;
        mCurrentActivity = null;
    }
}
