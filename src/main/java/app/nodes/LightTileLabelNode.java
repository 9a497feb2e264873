/*
 * Tile label node with a white fill and a light grey label, for any of the three tile kinds.
 */
package app.nodes;

import java.awt.Color;

import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;

public class LightTileLabelNode extends TileLabelNode {


    public LightTileLabelNode(Tile t) {
        super(t);
    }

    public LightTileLabelNode(MemoryTile t) {
        super(t);
    }

    public LightTileLabelNode(ShimTile t) {
        super(t);
    }


    @Override
    public Color getFillColor() {

        return Color.white;
    }
    @Override
    protected Color getLabelColor() {

        // Light grey, in place of the black default label.
        return new Color(170,170,170);
    }
}
