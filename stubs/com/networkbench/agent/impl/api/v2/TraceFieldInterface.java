// Stand-in for the networkbench (tingyun) agent's trace marker interface: it declares nothing.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
