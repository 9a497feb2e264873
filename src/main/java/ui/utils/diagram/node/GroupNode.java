/*
 * Builds a group node in a ModelGraph and keeps the tree of ChildItem entries inside it: addChild
 * and removeChild update both the children list and each child's group back reference, which
 * getDepth walks upward. createNode must run first, since styleChildren and styleNode rely on
 * getNode; styleChildren then places each child's node under this group's node and restyles its
 * labels. Style, pen, fill color and insets come from overridable getters, and isExpandable
 * decides whether the rounded rectangle style is wrapped in an ExpanderStyleDecorator.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.b.bF;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.ExpanderStyleDecorator;
import ui.utils.graph.style.RoundedRectNodeStyle;
import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.ComponentUtils;

/*** GROUP NODE ***/

public class GroupNode extends ChildItem {
    /**
     * Scaled once when the class loads; being static final, it keeps the value of that moment.
     */
    protected static final int defaultSize = ComponentUtils.scaleFloat(20);

    /**
     * One shared value built from defaultSize in all four arguments, returned by getInsets for
     * every group unless a subclass overrides it.
     */
    private static final bF defaultInsets = bF.r(
            defaultSize, defaultSize, defaultSize, defaultSize);

    private List<ChildItem> children = new ArrayList<>();

    @Override
    public boolean isContainer() {
        return true;
    }

    public boolean isExpandable() {
        return false;
    }

    /**
     * Counts ancestors by following getGroup upward: a top-level group gives 0, a group inside it
     * 1, one two levels down 2. The parent chain must not loop, or this never returns.
     */
    public int getDepth() {
        int depth = 0;
        GroupNode tmp = getGroup();

        while (tmp != null) {
            depth++;
            tmp = tmp.getGroup();
        }

        return depth;
    }

    public boolean isFoldable() {
        return false;
    }

    public List<ChildItem> getChildren() {
        return children;
    }

    /**
     * Sets the back reference as well, so getGroup, getDepth and isInTileGroup on the child see
     * this group.
     */
    public void addChild(ChildItem child) {
        children.add(child);
        child.setGroup(this);
    }

    public void addChildren(List<ChildItem> list) {
        list.forEach(this::addChild);
    }

    public void removeChild(ChildItem child) {
        children.remove(child);
        child.setGroup(null);
    }

    public void clearChildren() {
        children.clear();
    }

    /**
     * Groups ignore their tags here: the answer is false even for a tag added with addTag.
     */
    @Override
    public boolean contains(SelectableObject tag) {
        return false;
    }

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = graph.addNode();
        // The tag points back to this item, which styleLabels uses to find the GroupNode of a
        // node; storing the graph item lets getNode and styleChildren work.
        node.setTag(this);
        setGraphItem(node);

        graph.addLabel(node, getLabel(), true);
        graph.setNodeStyle(node, getStyle());
        graph.setNodeInfo(node, getInsets());

        return node;
    }

    public void styleChildren(ModelGraph graph) {
        // Nothing happens until createNode has run, because children are placed under this group's
        // node.
        if (getNode() == null) {
            return;
        }

        getChildren().forEach(child -> {
            dY graphItem = child.getGraphItem();

            // Only children whose node has been created are styled; the rest are skipped.
            if (graphItem instanceof INode) {
                styleNode(graph, (INode) graphItem);
            }
        });
    }

    public void styleNode(ModelGraph graph, INode node) {
        if (graph == null || node == null) {
            return;
        }

        // Places the node inside this group's node in the graph before its labels get restyled.
        graph.setParentNode(node, getNode());
        styleLabels(graph, node);
    }

    protected void styleLabels(ModelGraph graph, INode node) {
        for (dP label : node.getLabels()) {
            HtmlLabelStyle labelStyle = GraphOverlayPane.createLabelStyle();

            // Only visible nodes tagged with a GroupNode get the larger font, taken from that
            // group's own enlargeFont; icon and other child nodes keep the default size.
            if (graph.isVisible(node) && node.getTag() instanceof GroupNode) {
                ((GroupNode) node.getTag()).enlargeFont(labelStyle);
            }

            graph.applyLabelStyle(label, labelStyle);
        }
    }

    protected void enlargeFont(HtmlLabelStyle labelStyle) {
        // Sets the size to a scaled 22 outright, not relative to the current size; deriveFont
        // keeps the family and style.
        labelStyle.setFont(labelStyle.getFont().deriveFont(
                (float) ComponentUtils.scaleFloat(22)));
    }

    /*** PRESENTATION ***/

    protected F getStyle() {
        RoundedRectNodeStyle shapeNodeStyle = new RoundedRectNodeStyle();
        shapeNodeStyle.setPaint(getFillColor());
        shapeNodeStyle.setPen(getPen());

        // isExpandable is false here; a subclass returning true gets the rounded rectangle wrapped
        // in an ExpanderStyleDecorator.
        if (isExpandable()) {
            return new ExpanderStyleDecorator(shapeNodeStyle);
        }

        return shapeNodeStyle;
    }

    public Pen getPen() {
        // The border width is a scaled 2 and the color comes from getBorderColor, so subclasses
        // change the color without building a pen.
        return new Pen(getBorderColor(), ComponentUtils.scaleFloat(2));
    }

    /*** ATTRIBUTES ***/

    protected Color getBorderColor() {
        return GraphHelper.BORDER_GREY;
    }

    public Color getFillColor() {
        return GraphHelper.BACKGROUND_GREY;
    }

    protected bF getInsets() {
        return defaultInsets;
    }
}
