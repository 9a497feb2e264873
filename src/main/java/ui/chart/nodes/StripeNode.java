package ui.chart.nodes;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;

import java.awt.Color;

import ui.design.model.Sample;
import ui.timeline.items.LayerItem;
import ui.timeline.render.LayerMetrics;
import ui.timeline.render.RoundedNodeStyle;
import ui.utils.StringUtils2;
import ui.utils.graph.ModelGraph;
import ui.utils.diagram.node.GraphItem;

/**
 * yFiles node drawing a layer item as a bar across its time range.
 * Colors alternate based on the sample ID.
 *
 * @see RoundedNodeStyle
 */
public class StripeNode extends GraphItem {

    private final LayerItem item;

    /** Create a stripe node for the given layer item */
    public StripeNode(LayerItem item) {
        this.item = item;
        addTag(item);
        setLabel(item.getName());
    }

    /** Create the yFiles graph node positioned at the item's time range */
    public INode create(ModelGraph graph, LayerMetrics metrics) {
        // The node's tag points back to this StripeNode. Label and style are set before the bar is
        // placed.
        INode node = graph.createNode();
        setGraphItem(node);
        node.setTag(this);
        addValueText(graph, node);
        graph.a(node, new RoundedNodeStyle());
        placeBar(graph, node, metrics);
        return node;
    }

    // Adds the label text to the node without a style
    private void addValueText(ModelGraph graph, INode node) {
        String text = getLabel();
        if (StringUtils2.isNotEmpty(text)) {
            // No label is added when the item has no name.
            graph.a(node, text);
        }
    }

    /** Position the node bar at the item's start/end time range */
    public void placeBar(ModelGraph graph, INode node, LayerMetrics metrics) {
        // Width is the screen distance between end and start, e.g. start at 100 and end at 160
        // give 60.
        double width = metrics.toScreenX(item.getEndTime()) - metrics.toScreenX(item.getStartTime());
        // Keeps the node's current height, so only X, Y and width follow the item.
        graph.a(node, new RectD(metrics.toScreenX(item.getStartTime()), metrics.getItemY(item), width, node.getLayout().getHeight()));
    }

    private Sample getRecord() {
        return item.getIteration();
    }

    /** Get the primary fill color (alternates even/odd based on sample ID) */
    public Color getPrimaryColor() {
        // Even sample IDs use the node colors and odd ones the selected colors. A negative odd ID
        // gives -1, so it also counts as odd.
        return getRecord().getId() % 2 == 0 ? LayerMetrics.nodeFillColor : LayerMetrics.selectedFillColor;
    }

    /** Get the secondary color (alternates even/odd based on sample ID) */
    public Color getSecondaryColor() {
        return getRecord().getId() % 2 == 0 ? LayerMetrics.nodeBorderColor : LayerMetrics.selectedBorderColor;
    }

    public LayerItem getItem() {
        return item;
    }
}
