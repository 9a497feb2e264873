package ui.views.fed.device.state;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.views.fed.utils.FedUtils;

/**
 * The drawing state a device view shares with its shape builder and route renderer: the macro
 * call entry of each tile, the origin that relative routes are drawn from, the tiles in sight and
 * the shapes of the chips, clock regions and I/O banks. The lists of arc directions and edited
 * shapes collect what one draw pass found, for the overlay to draw on top.
 */
public final class RouteState {

    /**
     * Call entry of each tile, indexed by tile ordinal (the tag without its type bits); null where
     * a tile has none.
     */
    public CallEntry[] callEntries = new CallEntry[0];

    /** Offset added to a call entry's position when a relative route is drawn. */
    public int originX;

    public int originY;

    /** Tile tags in sight, or null when every tile is drawn. */
    public HashSet<Integer> visibleTiles;

    /** Arc shapes of the last pass, each with whether the arc runs forward. */
    public final List<Pair<Shape, Boolean>> arcDirections = new ArrayList<>();

    /** Node shapes drawn in edit mode, each with whether the node was edited. */
    public final List<Pair2<Shape, Boolean>> editedShapes = new ArrayList<>();

    private final List<Triple<Chip, Rectangle, DeviceElement>> chipRects = new ArrayList<>();
    private final List<Triple<ClockRegion, Shape, DeviceElement>> clockRegionShapes = new ArrayList<>();
    private final List<Triple<IOBank, Shape, DeviceElement>> ioBankShapes = new ArrayList<>();

    /** Keeps the call entries by the ordinal of the tile each one places. */
    public void setCallEntries(List<CallEntry> entries, int tileCount) {
        callEntries = new CallEntry[tileCount];
        if (entries == null) {
            return;
        }
        for (CallEntry entry : entries) {
            int ordinal = FedUtils.stripTypeBits(entry.getIndex());
            if (ordinal >= 0 && ordinal < tileCount) {
                callEntries[ordinal] = entry;
            }
        }
    }

    /** The call entry of a tile, by its index; null when the tile has none. */
    public CallEntry getCallEntry(int tileIndex) {
        int ordinal = FedUtils.stripTypeBits(tileIndex);
        if (ordinal < 0 || ordinal >= callEntries.length) {
            return null;
        }
        return callEntries[ordinal];
    }

    public List<Triple<Chip, Rectangle, DeviceElement>> getChipRects() {
        return chipRects;
    }

    public List<Triple<ClockRegion, Shape, DeviceElement>> getClockRegionShapes() {
        return clockRegionShapes;
    }

    public List<Triple<IOBank, Shape, DeviceElement>> getIoBankShapes() {
        return ioBankShapes;
    }

    /** Drops what the state holds, before a new device is loaded or when the view is closed. */
    public void clear() {
        callEntries = new CallEntry[0];
        visibleTiles = null;
        arcDirections.clear();
        editedShapes.clear();
        chipRects.clear();
        clockRegionShapes.clear();
        ioBankShapes.clear();
    }
}
