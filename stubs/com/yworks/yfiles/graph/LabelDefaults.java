// Stand-in for the graph library's label defaults: style, layout parameter and whether the preferred size follows the text; d() gives the parameter for an owner.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.graph.labelmodels.ExteriorLabelModel;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;

public class LabelDefaults implements dQ {

    private D style = new DefaultLabelStyle();
    private n layoutParameter = ExteriorLabelModel.SOUTH;
    private boolean autoAdjustingPreferredSizeEnabled;

    public LabelDefaults() {
    }

    @Override
    public void setStyle(D style) {
        this.style = style;
    }

    @Override
    public D getStyle() {
        return style;
    }

    @Override
    public void setLayoutParameter(n parameter) {
        this.layoutParameter = parameter;
    }

    @Override
    public n getLayoutParameter() {
        return layoutParameter;
    }

    public void setAutoAdjustingPreferredSizeEnabled(boolean enabled) {
        this.autoAdjustingPreferredSizeEnabled = enabled;
    }

    /** The layout parameter a new label of the owner gets. */
    public n d(dR owner) {
        return layoutParameter;
    }
}
