package ui.data.device;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.data.device.tile.Tile;
import ui.utils.collections.tuples.Pair2;

/**
 * A congestion window of a design analysis or suggestion report: the tiles of a rectangle of the
 * device, its congestion level and the report element with its statistics.
 */
public class CongestionWindow extends CongestionRegion implements SelectableObject {

    private final String name;
    private String level;
    private boolean effectiveRoute;
    private Tile lowerLeft;
    private Tile upperRight;
    private final List<Tile> tiles = new ArrayList<Tile>();
    private final List<Pair2<Tile, Tile>> tilePairs = new ArrayList<Pair2<Tile, Tile>>();
    private XmlNode windowElement;
    private XmlNode hxmNode;
    private final List<XmlNode> nodes = new ArrayList<XmlNode>();

    public CongestionWindow(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The congestion level, as the report gives it: a number from 1 to 8. */
    public String getCongestionLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** Whether the window comes from the effective route congestion of the report. */
    public boolean isEffectiveRoute() {
        return effectiveRoute;
    }

    public void setEffectiveRoute(boolean effectiveRoute) {
        this.effectiveRoute = effectiveRoute;
    }

    @Override
    public List<Tile> getTiles() {
        return tiles;
    }

    public void addTile(Tile tile) {
        tiles.add(tile);
    }

    /** Adds a corner pair of one rectangle of the window. */
    public void addTilePair(Tile lower, Tile right) {
        tilePairs.add(new Pair2<Tile, Tile>(lower, right));
    }

    /** The lower left tile of the window, or null. */
    public Tile getLowerLeftTile() {
        return lowerLeft;
    }

    /** The upper right tile of the window, or null. */
    public Tile getUpperRightTile() {
        return upperRight;
    }

    public void setLowerTile(Tile tile) {
        lowerLeft = tile;
    }

    /** Same as setLowerTile. */
    public void setStartTile(Tile tile) {
        setLowerTile(tile);
    }

    /** Same as setLowerTile. */
    public void setFirstTile(Tile tile) {
        setLowerTile(tile);
    }

    public void setRightTile(Tile tile) {
        upperRight = tile;
    }

    /** Same as setRightTile. */
    public void setEndTile(Tile tile) {
        setRightTile(tile);
    }

    /** Same as setRightTile. */
    public void setSecondTile(Tile tile) {
        setRightTile(tile);
    }

    /** Keeps the report element of the window. */
    public void setWindowElement(XmlNode element) {
        windowElement = element;
    }

    /** Keeps the suggestion report element of the window. */
    public void setHxmNode(XmlNode node) {
        hxmNode = node;
    }

    /** Adds a complexity report element of the window. */
    public void addNode(XmlNode node) {
        nodes.add(node);
    }

    /** The report element of the window, with its statistics; null when the report gave none. */
    public XmlNode getStatistics() {
        return windowElement != null ? windowElement : hxmNode != null ? hxmNode : nodes.isEmpty() ? null : nodes.get(0);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CONGESTION_REGION;
    }

    @Override
    public String getTypeName() {
        return "Congestion Window";
    }

    @Override
    public String getInfo(boolean details) {
        return "Congestion Window: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
