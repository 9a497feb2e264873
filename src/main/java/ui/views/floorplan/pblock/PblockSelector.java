package ui.views.floorplan.pblock;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Hit tests of the floorplan editor against the selected pblock rectangles: whether the mouse is
 * inside one, or on an edge where dragging resizes it, and which cursor shows that.
 */
public class PblockSelector {

    private final FloorplanEditor editor;
    private int resizeCursor = Cursor.DEFAULT_CURSOR;

    public PblockSelector(FloorplanEditor editor) {
        this.editor = editor;
    }

    /**
     * The selected pblock rectangles; unless selectedOnly is set, also every rectangle of the
     * selected pblocks.
     */
    private List<PblockRect> collectRects(boolean selectedOnly) {
        List<PblockRect> rects = new ArrayList<>();
        FloorplanDesign design = editor.getDiagramData();
        if (design == null || design.getSelection() == null) {
            return rects;
        }
        for (Iterator<SelectableObject> it = design.getSelection().iterator(); it.hasNext();) {
            SelectableObject object = it.next();
            if (object == null) {
                continue;
            }
            if (object.getObjectType() == ObjectType.PBLOCK_RECT) {
                rects.add((PblockRect) design.resolveObject(object));
            } else if (!selectedOnly && object.getObjectType() == ObjectType.PBLOCK) {
                Pblock pblock = (Pblock) design.resolveObject(object);
                for (Iterator<PblockRect> r = pblock.rects(); r.hasNext();) {
                    rects.add(r.next());
                }
            }
        }
        return rects;
    }

    /** Whether the mouse is inside a selected pblock rectangle. */
    public boolean hitsSelection(MouseEvent e, boolean selectedOnly) {
        if (e == null) {
            return false;
        }
        Point point = editor.toModelPoint(e.getX(), e.getY());
        for (PblockRect rect : collectRects(selectedOnly)) {
            Rectangle bounds = editor.getCoordHolder().getPblockRectBounds(rect);
            if (bounds != null && bounds.contains(point)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the mouse is on an edge of a selected rectangle; remembers the cursor for it. */
    public boolean isOverResizeHandle(MouseEvent e) {
        resizeCursor = Cursor.DEFAULT_CURSOR;
        if (e == null) {
            return false;
        }
        for (PblockRect rect : collectRects(true)) {
            PblockEditTool tool = new PblockEditTool(editor, rect);
            if (tool.updateResizeMode(e)) {
                resizeCursor = tool.getCursorType();
                return true;
            }
        }
        return false;
    }

    /** The cursor type of the edge found by the last {@link #isOverResizeHandle(MouseEvent)}. */
    public int getResizeCursor() {
        return resizeCursor;
    }
}
