// Stand-in for the graph library's GraphML sharing policy of a serialized value.
package com.yworks.yfiles.graphml;

public enum GraphMLSharingPolicy {
    ALWAYS
}
