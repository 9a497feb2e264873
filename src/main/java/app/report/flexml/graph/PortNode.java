/*
 * Port whose label and placement follow two user preferences read on every call. Vertical layout
 * is on by default, and port-name labels are off by default. In vertical layout, inputs sit on the
 * left edge and outputs on the right, spread evenly by index. Otherwise the base class picks the
 * location.
 */
package app.report.flexml.graph;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.portlocationmodels.e;

import ui.frmwork.ColorScheme;
import ui.utils.diagram.node.ChildItem;
import ui.utils.diagram.node.Port;

public class PortNode extends Port {

    public PortNode(ChildItem parent, PortDirection dir) {
        super(parent, dir);
    }

    private boolean isVerticalLayout() {
        return ColorScheme.getInstance().getBoolean("FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE", true);
    }

    @Override
    protected boolean hasLabel() {
        return ColorScheme.getInstance().getBoolean("FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE", false);
    }

    @Override
    protected boolean isLabelAutoAdjusting() {
        return isVerticalLayout() ? isInput() : true;
    }

    @Override
    protected boolean isLabelFlipped() {
        return isVerticalLayout() ? false : isInput();
    }

    @Override
    protected e createLocationModel(int size) {
        if (this.isVerticalLayout()) {
            boolean in = isInput();
            if (size > 1) {
                double x = in ? 0.0 : 1.0;
                if (getIndex() >= 0 && getIndex() < size) {
                    // The ratio (index + 0.5) / size centres each port in its own slot, so with 4
                    // ports, index 1 sits at 0.375 of the node height.
                    return new FreeNodePortLocationModel().createParameter(new PointD(x, (getIndex() + 0.5) / size), PointD.ORIGIN);
                }
            }
            // With a single port, or an index out of range, inputs are anchored at the top and
            // outputs at the bottom.
            return in ? FreeNodePortLocationModel.NODE_TOP_ANCHORED : FreeNodePortLocationModel.NODE_BOTTOM_ANCHORED;
        } else
            return super.createLocationModel(size);
    }
}
