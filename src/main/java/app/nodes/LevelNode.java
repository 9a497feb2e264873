/*
 * Expandable group node for a subgraph instance, with its font size, border and fill set by
 * nesting depth.
 */
package app.nodes;

import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;

import ui.aie.buffer.SubgraphInstance;
import ui.utils.diagram.node.GroupNode;
import ui.utils.graph2.GraphHelper;
import ui.utils.swing.ComponentUtils;

public class LevelNode extends GroupNode {


    public LevelNode(SubgraphInstance sgi) {

        addTag(sgi);
        setLabel(sgi.getName());
    }

    @Override
    protected void enlargeFont(HtmlLabelStyle style) {

        int d = getDepth();
        int delta = 10;
        if(d > 0) {
            // The font grows by 10 points at depth 0 and by 3 less for each level, never below 2:
            // depth 1 adds 7, depth 2 adds 4 and depth 3 adds 2.
            delta = Math.max(2, delta - (3 * d));
        }

        style.setFont(style.getFont().deriveFont((float) (style.getFont().getSize() + delta)) );
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    protected Color getBorderColor() {

        int d = getDepth();
        // Depths past the end of the shade array fall back to grey, and fills fall back to a blue
        // tint in the same way.
        return GraphHelper.BLUE_SHADES.length > d ?
                GraphHelper.BLUE_SHADES[d] : GraphHelper.BORDER_GREY;
    }

    public Pen createPen() {

        return new Pen(GraphHelper.ACCENT_BLUE, ComponentUtils.scaleFloat(4));
    }

    @Override
    public Color getFillColor() {

        int d = getDepth();
        return GraphHelper.GROUP_FILLS.length > d ?
                GraphHelper.GROUP_FILLS[d] : GraphHelper.BLUE_TINT;
    }
}
