// Stand-in for the graph library's node defaults: the style, size, label and port defaults new nodes get.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;

public class NodeDefaults {

    private F style = new ShapeNodeStyle();
    private boolean styleInstanceSharingEnabled = true;
    private SizeD size = new SizeD(30, 30);
    private final LabelDefaults labelDefaults = new LabelDefaults();
    private final PortDefaults portDefaults = new PortDefaults();

    public NodeDefaults() {
    }

    public void setStyle(F style) {
        this.style = style;
    }

    public F getStyle() {
        return style;
    }

    /**
     * Unread in this stub; the library copies the style for each new node when sharing is off.
     */
    public void setStyleInstanceSharingEnabled(boolean enabled) {
        this.styleInstanceSharingEnabled = enabled;
    }

    public SizeD getSize() {
        return size;
    }

    public void setSize(SizeD size) {
        this.size = size;
    }

    public dQ getLabelDefaults() {
        return labelDefaults;
    }

    public PortDefaults getPortDefaults() {
        return portDefaults;
    }
}
