// Stand-in for the graph library's GraphML attribute write policy of a serialized property.
package com.yworks.yfiles.graphml;

public enum XamlAttributeWritePolicy {
    ALWAYS
}
