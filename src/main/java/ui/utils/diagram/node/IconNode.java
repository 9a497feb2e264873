/*
 * Builds a plain node for subclasses that supply an icon, drawn by default with an SvgNodeStyle2,
 * with an optional text label above it, a label style and an icon-sized layout. createNode sets
 * the graph item and tag first, then adds the label, node style, label style and bounds in that
 * order. Placement properties such as getColumn and getRow return -1 and the flags return false
 * here; subclasses override them, and isPlaced holds only when a column of zero or more is given.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.labelmodels.ExteriorLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;

import java.awt.Color;
import java.awt.Font;

import ui.utils.StringUtils2;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.SvgNodeStyle2;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

/*** ICON NODE ***/

public abstract class IconNode extends ChildItem {
    public abstract Icons getIcon();

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = graph.addPlainNode();
        // The graph item and tag are set before any styling, so code reading the node's tag during
        // the later steps finds this item.
        setGraphItem(node);
        node.setTag(this);

        // Label first, then node style, then label style and last the bounds, which keep the
        // node's current x and y.
        addTextLabel(graph, node);
        graph.setNodeStyle(node, getNodeStyle());
        styleLabel(graph, node);
        setIconBounds(graph, node);

        return node;
    }

    protected void addTextLabel(ModelGraph graph, INode node) {
        String label = getLabel();

        if (StringUtils2.isNotEmpty(label)) {
            graph.addLabelWithModel(node,
                    label, ExteriorLabelModel.NORTH, true);
        }
    }

    /*** BUILDING BLOCKS ***/

    protected int getIconWidth() {
        return ComponentUtils.scaleFloat(16);
    }

    protected int getIconHeight() {
        return ComponentUtils.scaleFloat(16);
    }

    /**
     * Keeps the layout's x and y and swaps in the icon size: where scaleFloat(16) gives 16, a node
     * at (40, 10) becomes a 16 by 16 box at (40, 10). Subclasses change the size through
     * getIconWidth and getIconHeight.
     */
    private void setIconBounds(ModelGraph graph, INode node) {
        graph.setBounds(node, new RectD(
                node.getLayout().getX(),
                node.getLayout().getY(),
                getIconWidth(),
                getIconHeight()));
    }

    /*** PRESENTATION ***/

    private void styleLabel(ModelGraph graph, INode node) {
        DefaultLabelStyle labelStyle = new DefaultLabelStyle();
        // Starts from a scaled 12, which the clamp below may still raise.
        labelStyle.setFont(labelStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(12)));
        labelStyle.setTextPaint(getTextColor());

        labelStyle.setTextClippingEnabled(false);
        labelStyle.setAutoFlippingEnabled(false);
        labelStyle.setUsingFractionalFontMetricsEnabled(true);

        Font font = labelStyle.getFont();
        // Clamps to the minimum after rounding to whole points: with a size of 12 and the minimum
        // of 7 the font stays 12, while a subclass minimum of 14 lifts it to 14.
        labelStyle.setFont(font.deriveFont((float) Math.max(font.getSize(), getMinFontSize())));

        // The style goes into the label defaults ModelGraph returns for this node rather than
        // being applied to a label directly.
        graph.getNodeDefaults(node).getLabelDefaults().setStyle(labelStyle);
    }

    protected Color getTextColor() {
        return Color.black;
    }

    protected int getMinFontSize() {
        return ComponentUtils.scaleFloat(7);
    }

    protected com.yworks.yfiles.graph.styles.f getNodeStyle() {
        return new SvgNodeStyle2();
    }

    /*** PROPERTIES ***/

    public boolean isHighlighted() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isResizable() {
        return false;
    }

    public int getColumn() {
        // -1 means no column; isPlaced tests this, so a subclass that places nodes must return 0
        // or more.
        return -1;
    }

    public int getRow() {
        return -1;
    }

    /**
     * Whether the node stands for a tile or a shim, which the layout places over the tile
     * columns; other nodes are boxes. Nodes of tiles override this.
     */
    public boolean isTileOrShim() {
        return false;
    }

    /**
     * Whether the node sits in a group (a tile group), which moves its row by the group's depth.
     */
    public boolean isInTileGroup() {
        return getGroup() != null;
    }

    public boolean isPlaced() {
        return getColumn() >= 0;
    }
}
