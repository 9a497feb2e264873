package ui.chart.nodes;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.ShinyPlateNodeStyle;

import java.awt.Color;
import java.awt.Font;

import ui.timeline.render.LayerMetrics;
import ui.utils.StringUtils2;
import ui.utils.graph.ModelGraph;
import ui.utils.swing.ComponentUtils;

/**
 * Node marking a value on the chart's X axis.
 * Displays the value as a highlighted label.
 */
public class ValueNode {

    /**
     * Plain value with no listener: changing it does not move or relabel the node on its own.
     */
    private double value;
    /**
     * Stays null until create() has added a label, and updateLabel() does nothing while it is
     * null.
     */
    private dP label;

    /** Create a value node with zero value */
    public ValueNode() {
        this(0d);
    }

    /** Create a value node with the given value */
    public ValueNode(double value) {
        this.value = value;
    }

    /** Create the yFiles graph node positioned at the value's X coordinate */
    public INode create(ModelGraph graph, LayerMetrics metrics) {
        INode node = graph.createNode();
        node.setTag(this);
        addLabel(graph, node);
        graph.a(node, getStyle());
        // Uses the current value, so it must be called again after setValue().
        positionNode(graph, node, metrics);
        return node;
    }

    private F getStyle() {
        ShinyPlateNodeStyle style = new ShinyPlateNodeStyle();
        style.setShadowDrawingEnabled(false);
        style.setPaint(LayerMetrics.highlightColor);
        return style;
    }

    private void addLabel(dM graph, INode node) {
        DefaultLabelStyle style = new DefaultLabelStyle();
        // Bold 12 pt text drawn on the highlight color, matching the node's own paint.
        style.setFont(new Font("Dialog", Font.BOLD, 12));
        style.setTextPaint(Color.black);
        style.setBackgroundPaint(LayerMetrics.highlightColor);
        style.setUsingFractionalFontMetricsEnabled(true);
        String text = formatValue();
        if (StringUtils2.isNotEmpty(text)) {
            label = graph.a(node, text, InteriorLabelModel.NORTH_WEST, style);
        }
    }

    private String formatValue() {
        // Three decimals with locale grouping, e.g. 12345.6789 becomes "12,345.679" in an English
        // locale.
        return String.format("%,.3f", getValue());
    }

    /** Update the label text when the value changes */
    public void updateLabel(dM graph) {
        if (label != null) {
            graph.a(label, formatValue());
        }
    }

    /** Position the node at the value's screen X coordinate with thin width */
    public void positionNode(dM graph, INode node, LayerMetrics metrics) {
        double x = metrics.toScreenX(getValue());
        double height = metrics.getHeight();
        // Full-height vertical line starting at y = 0, two scaled units wide, at the value's
        // screen X.
        graph.a(node, new RectD(x, 0, ComponentUtils.scaleFloat(2), height));
    }

    /** Get the value */
    public double getValue() {
        return value;
    }

    /** Set the value */
    public void setValue(double value) {
        this.value = value;
    }
}
