// Stand-in for the graph library's graph item: it carries a tag and hands out services by type.
package com.yworks.yfiles.graph;

public interface IModelItem extends ILookup {

    Object getTag();

    void setTag(Object tag);
}
