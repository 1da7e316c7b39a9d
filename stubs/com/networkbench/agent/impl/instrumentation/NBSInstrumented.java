// Stand-in for the networkbench (tingyun) agent's marker annotation on instrumented classes: it carries nothing.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
