/*
 * Diagram node for one operator. It keeps the operator as its model item, uses the operator's name
 * as its label, and builds one PortNode per operator port. createNode then makes the graph node,
 * places the ports, adds an HTML title label, sets the default label style and a grey
 * rounded-rectangle outline, and finally sets the bounds. Port counts are kept in step with the
 * port list by addPort, removePort and clearPorts, and computeHeight uses them.
 */
package app.report.flexml.graph;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dp;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.graph.styles.ShapeNodeShape;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ui.design.model.Operator;
import ui.utils.StringUtils2;
import ui.utils.diagram.node.ChildItem;
import ui.utils.diagram.node.Port;
import ui.utils.diagram.node.PortHolder;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.CustomShapeNodeStyle;
import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.ComponentUtils;

public class BlockNode extends ChildItem implements PortHolder {

    /**
     * Kept in insertion order. inputCount counts input ports and outputCount counts all other
     * ports.
     */
    private List<Port> ports = new ArrayList<>();
    private Color fillColor;
    private int inputCount;
    private int outputCount;
    /**
     * Starting size. addTitleLabel replaces it from the title label's layout when the operator has
     * a non-empty name.
     */
    private double nodeWidth = ComponentUtils.scaleFloat(100.0F);
    private double nodeHeight = ComponentUtils.scaleFloat(30.0F);
    public BlockNode(Operator op) {
        setModelItem(op);
        setLabel(op.getName());
        addPorts(op.getPorts());
    }

    private void addPorts(ArrayList<ui.design.model.Port> ports) {
        for (ui.design.model.Port p : ports) {
            // Each index is read before addPort raises the count. Inputs are numbered 0, 1, 2 and
            // so on, and output and in/out ports share a second sequence starting at 0.
            Port port = new PortNode(this, portDirection(p));
            if (p.isInput()) {
                port.setIndex(getInCount());
            } else if (p.isOutput()) {
                port.setIndex(getOutCount());
            } else {
                port.setIndex(getOutCount());
            }
            port.setModelItem(p);
            port.setPortStyle(GraphHelper.createPortStyle(GraphHelper.SHADOW_GREY));
            port.setLabel(p.getName());
            addPort(port);
        }
    }

    private Port.PortDirection portDirection(ui.design.model.Port port) {
        // A port that is neither input nor output becomes INOUT.
        if (port.isInput()) return Port.PortDirection.IN;
        else if (port.isOutput()) return Port.PortDirection.OUT;
        else return Port.PortDirection.INOUT;
    }

    @Override
    public INode createNode(ModelGraph graph) {
        INode node = graph.createNode();
        setGraphItem(node);
        // The tag lets the graph node be mapped back to this item.
        node.setTag(this);
        // add ports
        createPorts(graph);
        addTitleLabel(graph, node);
        applyLabelDefaults(graph, node);
        graph.applyStyle(node, getNodeStyle());
        // Bounds are set last, so they use the size taken from the title label.
        applyBounds(graph, node);
        return node;
    }

    private F getNodeStyle() {
        CustomShapeNodeStyle style = new CustomShapeNodeStyle();
        style.setShape(ShapeNodeShape.ROUND_RECTANGLE);
        style.setPen(new Pen(GraphHelper.SHADOW_GREY, ComponentUtils.scaleFloat(1.0F)));
        return style;
    }

    private void addTitleLabel(ModelGraph graph, INode node) {
        String title = getLabel();
        if (StringUtils2.hasText(title)) {
            HtmlLabelStyle labelStyle = GraphOverlayPane.createLabelStyle();
            labelStyle.setFont(labelStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(16.0F)));
            labelStyle.setInsets(new InsetsD(ComponentUtils.scaleFloat(3.0F),ComponentUtils.scaleFloat(20.0F),ComponentUtils.scaleFloat(3.0F),ComponentUtils.scaleFloat(3.0F)));
            // Measures the plain title. The label is then added wrapped in html, with 20 scaled
            // units of extra width beyond the measured size.
            SizeD s = dp.a(graph, node, title, InteriorLabelModel.CENTER, labelStyle, null);
            dP l = graph.addSizedLabel(node, "<html>"+title+"</html>", InteriorLabelModel.CENTER, labelStyle, new SizeD(s.width+ComponentUtils.scaleFloat(20.0F), s.height));
            nodeWidth = l.getLayout().cO();
            nodeHeight = l.getLayout().getHeight();
        }
    }

    public void applyBounds(ModelGraph graph, INode node) {
        graph.applyBounds(node, new RectD(node.getLayout().getX(),node.getLayout().getY(),nodeWidth,computeHeight(node)));
    }

    private double computeHeight(INode node) {
        // Height is the larger of the stored height and the node's current height. It grows by 20
        // scaled units for each port beyond two on the busier side, so 5 inputs and 3 outputs add
        // 3 × 20 = 60.
        double height = Math.max(nodeHeight, node.getLayout().getHeight());
        int pCount = Math.max(getInCount(), getOutCount());
        if (pCount > 2) {
            height += (pCount - 2) * ComponentUtils.scaleFloat(20.0F);
        }
        return height;
    }

    private void applyLabelDefaults(ModelGraph graph, INode node) {
        DefaultLabelStyle defaultStyle = new DefaultLabelStyle();
        defaultStyle.setFont(defaultStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(12.0F)));
        defaultStyle.setTextClippingEnabled(false);
        defaultStyle.setAutoFlippingEnabled(false);
        defaultStyle.setUsingFractionalFontMetricsEnabled(true);
        graph.getNodeDefaults(node).getLabelDefaults().setStyle(defaultStyle);
    }

    @Override
    public List<Port> getPorts() {
        return ports;
    }

    @Override
    public void addPort(Port port) {
        ports.add(port);
        // Anything that is not an input counts as an output, including in/out ports, which matches
        // how addPorts numbers them.
        if (port.isInput()) inputCount++;
        else outputCount++;
    }

    @Override
    public void addPorts(List<Port> ports) {
        // Goes through addPort so the counts stay in step with the list.
        ports.forEach(p -> addPort(p));
    }

    @Override
    public void removePort(Port port) {
        if (port.isInput()) inputCount--;
        else outputCount--;
        ports.remove(port);
    }

    @Override
    public void clearPorts() {
        ports.clear();
        inputCount = outputCount = 0;
    }

    @Override
    public void createPorts(ModelGraph graph) {
        for (Port p : ports) {
            graph.applyTo(p);
        }
    }

    @Override
    public Color getPortColor() {
        return fillColor;
    }

    @Override
    public void setPortColor(Color color) {
        this.fillColor = color;
    }

    @Override
    public int getInCount() {
        return inputCount;
    }

    @Override
    public int getOutCount() {
        return outputCount;
    }
}
