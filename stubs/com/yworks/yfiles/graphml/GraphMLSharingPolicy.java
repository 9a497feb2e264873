// Stand-in for a part of the graph drawing library: a plain replacement with only the members callers use.
package com.yworks.yfiles.graphml;

public class GraphMLSharingPolicy {
}
