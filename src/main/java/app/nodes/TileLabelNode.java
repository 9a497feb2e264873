/*
 * Non-expandable tile node that draws its coordinates as a large label: column,row for core and
 * memory tiles and only the column for shim tiles. createNode builds the graph node itself, and
 * subclasses can change the label colour through getLabelColor.
 */
package app.nodes;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;

import java.awt.Color;

import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.utils.graph.ModelGraph;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.ComponentUtils;

public class TileLabelNode extends TileNode {

    public TileLabelNode(Tile tile) {

        super(tile);
        setLabel(tile.getColumn() + "," + tile.getRow());
    }

    public TileLabelNode(MemoryTile tile) {

        super(tile);
        setLabel(tile.getColumn() + "," + tile.getRow());
    }

    public TileLabelNode(ShimTile tile) {

        super(tile);
        setLabel(tile.getColumn() + "");
    }


    @Override
    public INode createNode(ModelGraph graph) {
        // The node is tagged with this object and registered as its graph item before the label is
        // added.
        INode node = graph.createNode();
        node.setTag(this);
        setGraphItem(node);

        dP label = graph.addLabel(node, getLabel(), true);
        HtmlLabelStyle style = GraphOverlayPane.createLabelStyle();
        style.a(getLabelColor());
        // The font is set to a fixed 22 points, scaled, replacing the default size; the label sits
        // inside the node at its lower left.
        style.setFont(style.getFont().deriveFont((float) ComponentUtils.scaleFloat(22f)));
        graph.setLabelStyle(label, style);
        graph.setNodeStyle(node, getStyle());
        graph.setLabelModel(label, InteriorLabelModel.SOUTH_WEST);
        graph.setNodeInsets(node, getInsets());

        return node;
    }

    protected Color getLabelColor() {

        return Color.black;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
