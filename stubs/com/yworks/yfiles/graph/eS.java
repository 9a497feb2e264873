// Stand-in for the graph library's simple node: a node outside any graph, with a layout (n) and
// labels (g), used to draw or test something as if it were a node.
package com.yworks.yfiles.graph;

import java.util.ArrayList;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.geometry.q;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.utils.IListEnumerable;

public class eS implements INode {

    private k layout = new q();
    private IListEnumerable<dP> labels = ItemList.copyOf(new ArrayList<dP>());
    private F style;
    private Object tag;

    public eS() {
    }

    /** Sets the layout. */
    public void n(q layout) {
        this.layout = layout;
    }

    /** Sets the labels. */
    public void g(IListEnumerable<dP> labels) {
        this.labels = labels;
    }

    @Override
    public k getLayout() {
        return layout;
    }

    @Override
    public F getStyle() {
        return style;
    }

    @Override
    public IListEnumerable<dP> getLabels() {
        return labels;
    }

    @Override
    public IListEnumerable<eb> jD() {
        return ItemList.copyOf(new ArrayList<eb>());
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public <T> T b(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
