// Stand-in for the graph library's simple label: a label outside any graph, with an owner, text,
// layout parameter, style and preferred size, used to draw or test something as if it were a label.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;

public class eQ implements dP {

    private final dR owner;
    private final String text;
    private n parameter;
    private D style = new DefaultLabelStyle();
    private SizeD preferredSize = new SizeD(0, 0);
    private Object tag;

    public eQ(dR owner, String text, n parameter) {
        this.owner = owner;
        this.text = text;
        this.parameter = parameter;
    }

    @Override
    public dR getOwner() {
        return owner;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public D getStyle() {
        return style;
    }

    public void setStyle(D style) {
        this.style = style;
    }

    @Override
    public SizeD getPreferredSize() {
        return preferredSize;
    }

    public void setPreferredSize(SizeD size) {
        this.preferredSize = size;
    }

    @Override
    public n getLayoutParameter() {
        return parameter;
    }

    public void setLayoutParameter(n parameter) {
        this.parameter = parameter;
    }

    @Override
    public i getLayout() {
        return parameter.place(owner, preferredSize);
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
