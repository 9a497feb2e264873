// Stand-in for the graph library's lookup: an object that hands out services by type (null where it has none).
package com.yworks.yfiles.graph;

public interface ILookup {

    <T> T b(Class<T> type);
}
