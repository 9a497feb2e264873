// Stand-in for the graph library's edge defaults: the style, label and port defaults new edges get.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.graph.labelmodels.FreeEdgeLabelModel;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;

public class EdgeDefaults {

    private B style = new PolylineEdgeStyle();
    private final LabelDefaults labelDefaults = new LabelDefaults();

    public EdgeDefaults() {
        labelDefaults.setLayoutParameter(FreeEdgeLabelModel.INSTANCE.qF());
    }

    public void setStyle(B style) {
        this.style = style;
    }

    public B getStyle() {
        return style;
    }

    public dQ getLabelDefaults() {
        return labelDefaults;
    }
}
