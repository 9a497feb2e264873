package app.report.flexml.graph;

import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.labelmodels.FreeEdgeLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;
import com.yworks.yfiles.view.TextAlignment;

import java.awt.Color;

import ui.design.model.Connection;
import ui.design.model.Port;
import ui.utils.diagram.node.EdgeItem;

/**
 * Binds a Connection and adds a styled text label to its edge in the graph.
 */
public class EdgeLabelBuilder extends EdgeItem {

    private String tensorValue = "";

    public EdgeLabelBuilder(Connection con) {
        setConnection(con);
    }

    /**
     * Makes the connection the object the edge stands for.
     */
    public void setConnection(Connection con) {
        setModelItem(con);
    }

    /**
     * Tags the edge with a port it joins, so the edge is found from either end.
     */
    public void addPort(Port port) {
        addTag(port);
    }

    public void setTensorValue(String tensorValue) {
        this.tensorValue = tensorValue != null ? tensorValue : "";
    }

    /**
     * The text of the edge label: the tensor carried over the connection, "" when unknown.
     */
    public String getLabelText() {
        return tensorValue;
    }

    public dP addEdgeLabel(dM graph, dF edge, String text) {
        dP edgeBbLabel =
          graph.a(edge, text, FreeEdgeLabelModel.INSTANCE.qF());
        // The label text is neither clipped nor auto-flipped, so it shows at full length and in a
        // fixed orientation. The white background separates the text from the edge line beneath
        // it.
        DefaultLabelStyle style = new DefaultLabelStyle();
        style.setTextPaint(new Color(0x4A73BC));
        style.setTextClippingEnabled(false);
        style.setAutoFlippingEnabled(false);
        style.setUsingFractionalFontMetricsEnabled(true);
        style.setTextAlignment(TextAlignment.CENTER);
        style.setBackgroundPaint(Color.white);
        graph.a(edgeBbLabel, style);
        graph.u(edgeBbLabel);
        return edgeBbLabel;
    }
}
