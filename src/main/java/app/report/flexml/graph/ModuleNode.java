/*
 * Group node for a design layer. createNode makes a graph group node with the layer name as a
 * label at its top-left corner. It styles the node as a light-filled rounded rectangle with an
 * expander button at the top right. It then widens the node to fit its labels. Label restyling by
 * the base class is turned off.
 */
package app.report.flexml.graph;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;

import ui.design.model.Layer;
import ui.utils.diagram.node.GroupNode;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.ExpanderStyleDecorator;
import ui.utils.graph.style.HorizontalExpanderDecorator;
import ui.utils.graph.style.RoundedRectNodeStyle;
import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.ComponentUtils;

public class ModuleNode extends GroupNode {

    public ModuleNode(Layer module) {
        setModelItem(module);
        setLabel(module.getName());
    }

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = graph.createGroupNode();
        // The tag maps the graph node back to this item.
        node.setTag(this);
        setGraphItem(node);
        HtmlLabelStyle labelStyle = GraphOverlayPane.createLabelStyle();
        labelStyle.setFont(labelStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(14.0F)));
        dP l = graph.addStyledLabel(node, getLabel(), InteriorLabelModel.NORTH_WEST, labelStyle, true);
        graph.registerLabel(l);
        graph.applyStyle(node, getStyle());
        graph.applyInsets(node, getInsets());
        // Bounds come last, because computeBounds measures the label added above.
        graph.applyBounds(node, computeBounds(node));
        return node;
    }

    private RectD computeBounds(INode node) {
        // Width starts from the node layout, grows to the widest label's preferred width, and is
        // then doubled. A 90-unit label on a 60-unit node gives 180.
        double width = node.getLayout().cO();
        for (dP label : node.getLabels()) {
            if (label.getPreferredSize().width > width) {
                width = label.getPreferredSize().width;
            }
        }
        return new RectD(node.getLayout().getX(), node.getLayout().getY(), width * 2, node.getLayout().getHeight());
    }

    @Override
    protected void styleLabels(ModelGraph graph, INode node) {
        // do nothing
    }

    @Override
    public boolean isExpandable() {
        // always show the module expander
        return true;
    }

    @Override
    protected F getStyle() {
        RoundedRectNodeStyle style = new RoundedRectNodeStyle();
        style.setPaint(getFillColor());
        style.setPen(getPen());
        // Unless a subclass overrides isExpandable, this branch is taken and the expander
        // decorator is returned.
        if (isExpandable()) {
            ExpanderStyleDecorator decorator = new HorizontalExpanderDecorator(style);
            decorator.setButtonPlacement(InteriorLabelModel.NORTH_EAST);
            return decorator;
        } else return style;
    }

    @Override
    protected Color getBorderColor() {
        return GraphHelper.GREY_LIGHT;
    }

    public Pen createPen() {
        return new Pen(GraphHelper.GREY_LIGHT, ComponentUtils.scaleFloat(2.0F));
    }

    @Override
    public Color getFillColor() {
        return Color.decode("#f6f6f6");
    }
}
