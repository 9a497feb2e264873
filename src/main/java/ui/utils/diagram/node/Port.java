/*
 * Links a port in the graph to its owning ChildItem and its direction. createPort adds it to the
 * owner's existing INode at a location chosen from its index and the owner's count of ports in the
 * same direction, then adds a label whose layout comes from createLabelModel. Only IN counts as
 * input: OUT and INOUT ports both go to the right side and count as outputs in a PortHolder. The
 * owner's node must exist before createPort, and the caller sets the index, since nothing here
 * assigns it.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.LabelDefaults;
import com.yworks.yfiles.graph.PortDefaults;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.labelmodels.FreePortLabelModel;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.styles.NodeStylePortStyleAdapter;
import com.yworks.yfiles.graph.styles.VoidPortStyle;

import ui.data.SelectableObject;
import ui.utils.graph.ModelGraph;

/*** PORT ***/

public class Port extends GraphItem {
    public enum PortDirection {

        IN, OUT, INOUT;

        /**
         * Needs the exact constant name: Enum.valueOf throws IllegalArgumentException for any
         * other text, other letter case included, and NullPointerException for null.
         */
        public static PortDirection parse(String direction) {
            return Enum.valueOf(PortDirection.class, direction);
        }

        boolean isIn() {
            return this == IN;
        }

        boolean isOut() {
            return this == OUT;
        }

        boolean isInOut() {
            return this == INOUT;
        }
    }

    /*** FIELDS ***/

    private final PortDirection direction;
    private ChildItem owner;
    /**
     * Read by createLocationModel; it stays 0 until setIndex, so ports left unset all share the
     * first slot.
     */
    private int index = 0;
    /**
     * Stays null if setPortStyle is never called, and is passed to graph.addPort as it is.
     */
    private NodeStylePortStyleAdapter portStyle;

    public Port(ChildItem owner, PortDirection direction) {
        this.owner = owner;
        this.direction = direction;
    }

    public eb getPort() {
        return (getGraphItem() instanceof eb) ? (eb) getGraphItem() : null;
    }

    @Override
    public void addTag(SelectableObject tag) {
        super.addTag(tag);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setPortStyle(NodeStylePortStyleAdapter portStyle) {
        this.portStyle = portStyle;
    }

    /*** CREATION ***/

    protected com.yworks.yfiles.graph.portlocationmodels.e createLocationModel(int count) {
        boolean isInput = isInput();

        if (count > 1) {
            // With count 3 and index 1, the port sits at y = 1.5 / 3 = 0.5 of the side. A single
            // port, or an index outside 0..count-1, falls back to the anchored default.
            double x = isInput ? 0d : 1d;

            // spread the ports along the left (input) or right (output) side by their index
            if (index >= 0 && index < count) {
                return new FreeNodePortLocationModel()
                        .createParameter(new PointD(x, (index + 0.5) / count), PointD.ORIGIN);
            }
        }

        // Input ports take the left anchor, every other direction the right one.
        return isInput ?
                FreeNodePortLocationModel.NODE_LEFT_ANCHORED :
                FreeNodePortLocationModel.NODE_RIGHT_ANCHORED;
    }

    public void createPort(ModelGraph graph) {
        // Does nothing unless the owner's node already exists, so the owner's createNode must run
        // first.
        dY graphItem = owner.getGraphItem();

        if (graphItem instanceof INode) {
            int count = 0;

            // Owners that are not a PortHolder leave count at 0, which gives the anchored default
            // location.
            if (owner instanceof PortHolder) {
                // INOUT ports are matched against getOutCount, in line with how PortGroupNode and
                // PortIconNode count them.
                count = isInput() ?
                        ((PortHolder) owner).getInCount() :
                        ((PortHolder) owner).getOutCount();
            }

            // The port object itself goes to addPort with the location and style, and the result
            // is kept as this item's graph item so getPort returns it.
            eb port = graph.addPort((INode) graphItem, createLocationModel(count), portStyle, this);
            setGraphItem(port);

            // hasLabel is true here; by default the label layout is flipped for inputs through
            // isLabelFlipped.
            if (hasLabel()) {
                graph.addLabelModel(port, getLabel(), createLabelModel(port, isLabelAutoAdjusting(), isLabelFlipped()));
            }
        }
    }

    /*** PRESENTATION ***/

    protected boolean hasLabel() {
        return true;
    }

    protected boolean isLabelAutoAdjusting() {
        return true;
    }

    protected boolean isLabelFlipped() {
        return isInput();
    }

    /**
     * Picks one of four FreePortLabelModel parameters: flipped labels use an x offset of -3 and
     * others +3, and auto-adjusting ones pass 0.9 as the second point's y where the others pass 0.
     * The parameter goes into a LabelDefaults with auto-adjusting preferred size, whose d call on
     * the port gives the result.
     */
    public static n createLabelModel(eb port, boolean isAutoAdjust, boolean isFlipped) {
        PortDefaults portDefaults = new PortDefaults();
        portDefaults.setStyle(VoidPortStyle.INSTANCE);
        portDefaults.setLocationParameter(new com.yworks.yfiles.graph.portlocationmodels.a().createParameter(PointD.ORIGIN));

        LabelDefaults labelDefaults = new LabelDefaults();
        labelDefaults.setAutoAdjustingPreferredSizeEnabled(true);

        int offsetY = 3;
        n parameter = null;

        if (isAutoAdjust) {
            if (isFlipped) {
                parameter = FreePortLabelModel.INSTANCE.a(
                        new PointD(-offsetY, 0), new PointD(1.0, 0.9), PointD.ORIGIN, 0);
            } else {
                parameter = FreePortLabelModel.INSTANCE.a(
                        new PointD(+offsetY, 1), new PointD(0.0, 0.9), PointD.ORIGIN, 0);
            }
        } else {
            if (isFlipped) {
                parameter = FreePortLabelModel.INSTANCE.a(
                        new PointD(-offsetY, 1), new PointD(1, 0), PointD.ORIGIN, 0);
            } else {
                parameter = FreePortLabelModel.INSTANCE.a(
                        new PointD(+offsetY, 1), new PointD(0, 0), PointD.ORIGIN, 0);
            }
        }

        labelDefaults.setLayoutParameter(parameter);
        return labelDefaults.d(port);
    }

    /*** PROPERTIES ***/

    public boolean isInput() {
        // Only IN is input; OUT and INOUT both take the output side and the output count.
        return direction.isIn();
    }

    public boolean isSameOwner(Port port) {
        if (port == null) {
            return false;
        }

        return owner.equals(port.owner);
    }

    public static boolean areSameOwner(Port port1, Port port2) {
        if (port1 == null || port1.owner == null ||
            port2 == null || port2.owner == null) {
            return false;
        }

        // Unlike isSameOwner, compares owners by identity and gives false when either port or
        // either owner is null.
        return port1.owner == port2.owner;
    }
}
