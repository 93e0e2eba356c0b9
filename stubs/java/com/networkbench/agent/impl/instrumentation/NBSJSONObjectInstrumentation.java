// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation):
// the agent times JSON parsing; here it hands on to new JSONObject(String).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
