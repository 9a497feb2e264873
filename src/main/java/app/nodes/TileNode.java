/*
 * Expandable group node for one array tile. It stores the tile's row and column and is tagged with
 * the tile, so the tile's kind can be checked later.
 */
package app.nodes;

import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.utils.diagram.node.GroupNode;

public class TileNode extends GroupNode {

    private final int row;
    private final int column;

    public TileNode(Tile tile) {

        addTag(tile);
        this.row = tile.getRow();
        this.column = tile.getColumn();
        // Core and memory tiles are labelled with column and row, shim tiles with the column only.
        setLabel( "Tile [" + tile.getColumn() + "," + tile.getRow() + "]");
    }

    public TileNode(MemoryTile tile) {

        addTag(tile);
        this.row = tile.getRow();
        this.column = tile.getColumn();
        setLabel( "Tile [" + tile.getColumn() + "," + tile.getRow() + "]");
    }

    public TileNode(ShimTile tile) {

        addTag(tile);
        this.row = tile.getRow();
        this.column = tile.getColumn();
        setLabel( "Tile [" + tile.getColumn() + "]");
    }

    public boolean isOnEdge() {

        // The kind checks all look at the first tag, the tile passed to the constructor, and a
        // node with no tags answers false to each; only memory tiles count as on the edge.
        return getTags().size() > 0 && getTags().get(0) instanceof MemoryTile;
    }

    public boolean isCoreTile() {

        return getTags().size() > 0 && getTags().get(0) instanceof Tile;
    }
    public boolean isShimTile() {

        return getTags().size() > 0 && getTags().get(0) instanceof ShimTile;
    }

    /**
     * True for core tiles, which are laid out above the rows of memory tiles.
     */
    public boolean isInTileGroup() {

        return isCoreTile();
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
