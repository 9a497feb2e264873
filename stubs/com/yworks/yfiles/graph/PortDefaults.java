// Stand-in for the graph library's port defaults: the style and location parameter new ports get.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.I;
import com.yworks.yfiles.graph.styles.VoidPortStyle;

public class PortDefaults {

    private I style = VoidPortStyle.INSTANCE;
    private e locationParameter = new FreeNodePortLocationModel().createParameter(
            new com.yworks.yfiles.geometry.PointD(0.5, 0.5), com.yworks.yfiles.geometry.PointD.ORIGIN);

    public PortDefaults() {
    }

    public void setStyle(I style) {
        this.style = style;
    }

    public I getStyle() {
        return style;
    }

    public void setLocationParameter(e parameter) {
        this.locationParameter = parameter;
    }

    public e getLocationParameter() {
        return locationParameter;
    }
}
