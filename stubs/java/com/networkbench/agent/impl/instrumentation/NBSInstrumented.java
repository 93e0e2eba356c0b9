// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSInstrumented):
// the marker the agent puts on the classes it instruments.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
