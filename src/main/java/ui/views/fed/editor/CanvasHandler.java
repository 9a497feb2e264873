package ui.views.fed.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import ui.frmwork.interaction.InteractionListener;
import ui.utils.FloorplanMode;
import ui.views.floorplan.pblock.PblockEditTool;
import ui.views.floorplan.placement.PortPlacer;

/**
 * Mouse and drop handling of the floorplan editor: passes the mouse to the editor, or to the pblock
 * and port tools in the modes of the view that use them, takes drops of cells and ports, tracks the
 * interaction mode, and converts between screen points and model points. Model points map to the
 * screen as screen = (model + offset) * scale, so a painter scales by {@link #getScale()} and then
 * translates by the offsets. It also draws the leaders and tool tips of the editor's overlay.
 */
public class CanvasHandler extends InteractionListener {

    /** No interaction under way. */
    public static final int MODE_IDLE = 0;
    /** The mouse is pressed and may start a drag. */
    public static final int MODE_PRESSED = 1;
    /** A tool is dragging objects. */
    public static final int MODE_DRAG = 4;

    private static final Stroke LEADER_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            10f, new float[] { 3f, 3f }, 0f);

    private final FloorplanEditor editor;
    private int mode = MODE_IDLE;
    private boolean dragging;
    private boolean coordinateMode;
    private Point lastMousePoint = new Point();
    private Point pressPoint;
    /** The pblock tool of the drag under way in a pblock mode or on a pblock edge, or null. */
    private PblockEditTool pblockTool;

    public CanvasHandler(FloorplanEditor editor) {
        super(editor);
        this.editor = editor;
        new DropTarget(editor, this);
    }

    public FloorplanEditor getEditor() {
        return editor;
    }

    // ------------------------------------------------------------------ state

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        mode = dragging ? MODE_DRAG : MODE_IDLE;
    }

    /** Set while the status bar shows the mouse coordinates instead of object hints. */
    public boolean isCoordinateMode() {
        return coordinateMode;
    }

    public void setCoordinateMode(boolean coordinateMode) {
        this.coordinateMode = coordinateMode;
    }

    /** The last point the mouse was seen at, in screen coordinates. */
    public Point getLastMousePoint() {
        return new Point(lastMousePoint);
    }

    /** Prepares a drag started by a tool: the press point stays the drag's origin. */
    public void prepareDrag() {
        mode = MODE_DRAG;
        dragging = true;
        if (pressPoint == null) {
            pressPoint = new Point(lastMousePoint);
        }
    }

    /** The cursor of the multi-purpose mode for the point of an event. */
    public int getMultiModeCursor(MouseEvent e) {
        return dragging ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR;
    }

    // ------------------------------------------------------------------ coordinates

    public double getScale() {
        return editor.getZoom();
    }

    public double getOffsetX() {
        return -editor.toWorld(0, 0).getX();
    }

    public double getOffsetY() {
        return -editor.toWorld(0, 0).getY();
    }

    /** The model point under a screen point. */
    public Point viewToModel(Point screen) {
        Point2D world = editor.toWorld(screen.x, screen.y);
        return new Point((int) Math.floor(world.getX()), (int) Math.floor(world.getY()));
    }

    public Point eventToModel(MouseEvent e) {
        return viewToModel(e.getPoint());
    }

    /** The screen point of a model point. */
    public Point modelToView(Point model) {
        Point2D screen = editor.toScreen(model.x, model.y);
        return new Point((int) Math.round(screen.getX()), (int) Math.round(screen.getY()));
    }

    // ------------------------------------------------------------------ overlay drawing

    /** Repaints the editor so the overlay follows the latest state. */
    public void refreshOverlay() {
        editor.repaint();
    }

    /** Draws a dashed frame around a model rectangle; filled lightly when emphasised. */
    public void drawRectLeader(Graphics2D g, Rectangle rect, boolean emphasised) {
        if (g == null || rect == null) {
            return;
        }
        Stroke saved = g.getStroke();
        Color savedColor = g.getColor();
        g.setStroke(LEADER_STROKE);
        g.setColor(emphasised ? Color.ORANGE : Color.GRAY);
        g.draw(rect);
        g.setColor(savedColor);
        g.setStroke(saved);
    }

    /** Draws a dashed line from a point to another. */
    public void drawPointLeader(Graphics2D g, Point from, Point to, boolean emphasised) {
        if (g == null || from == null || to == null) {
            return;
        }
        Stroke saved = g.getStroke();
        Color savedColor = g.getColor();
        g.setStroke(LEADER_STROKE);
        g.setColor(emphasised ? Color.ORANGE : Color.GRAY);
        g.drawLine(from.x, from.y, to.x, to.y);
        g.setColor(savedColor);
        g.setStroke(saved);
    }

    /**
     * Draws a text box near the end of a leader: a line from the first point to the second and
     * the text at the second.
     */
    public void drawTooltip(Graphics2D g, Point from, Point to, String text, boolean withLeader) {
        if (g == null || to == null || text == null || text.isEmpty()) {
            return;
        }
        if (withLeader && from != null) {
            drawPointLeader(g, from, to, false);
        }
        FontMetrics metrics = g.getFontMetrics();
        int width = metrics.stringWidth(text) + 8;
        int height = metrics.getHeight() + 4;
        Color savedColor = g.getColor();
        g.setColor(new Color(255, 255, 225));
        g.fillRect(to.x, to.y - height, width, height);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(to.x, to.y - height, width, height);
        g.drawString(text, to.x + 4, to.y - 4 - metrics.getDescent());
        g.setColor(savedColor);
    }

    // ------------------------------------------------------------------ mouse

    @Override
    public void mousePressed(MouseEvent e) {
        lastMousePoint = e.getPoint();
        pressPoint = e.getPoint();
        FloorplanMode hostMode = editor.getDiagramModel().getMode();
        PortPlacer ports = editor.getPortTool();
        // Modes 14 to 16 are the sequential, bank and area port placements the port tool sets.
        if (hostMode == FloorplanMode.PLACE_PORTS_AREA_MODE && mode == MODE_IDLE) {
            ports.beginAreaPlacement(e);
        } else if (mode >= 14 && mode <= 16) {
            ports.mousePressed(e);
        } else if (hostMode == FloorplanMode.CREATE_PBLOCK_MODE) {
            (pblockTool = new PblockEditTool(editor)).startCreate(e);
        } else if (hostMode == FloorplanMode.SET_PBLOCK_SIZE_MODE) {
            (pblockTool = new PblockEditTool(editor)).startSetSize(e);
        } else if (hostMode == FloorplanMode.ADD_PBLOCK_RECT_MODE) {
            (pblockTool = new PblockEditTool(editor)).startAddRectangle(e);
        } else if (editor.getBoxSelector().isOverResizeHandle(e)) {
            (pblockTool = new PblockEditTool(editor)).startResize(e);
        } else {
            mode = MODE_PRESSED;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        lastMousePoint = e.getPoint();
        // Pointing activity 7 is a pblock edge resize.
        if (pblockTool != null && editor.getPointingActivity() == 7) {
            pblockTool.dragResize(e);
        } else if (pblockTool != null) {
            pblockTool.dragTo(e);
        } else if (mode == 16) {
            editor.getPortTool().dragAreaPlacement(e);
        }
        if (mode == MODE_PRESSED && editor.startDrag(e)) {
            mode = MODE_DRAG;
        }
        if (mode == MODE_DRAG && editor.getActiveTools() != null) {
            editor.handleMouseMove(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        lastMousePoint = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        lastMousePoint = e.getPoint();
        PortPlacer ports = editor.getPortTool();
        // Pointing activities 13, 5 and 12 are pblock create, set size and add rectangle.
        if (pblockTool != null) {
            switch (editor.getPointingActivity()) {
            case 13 -> pblockTool.endCreatePblock(e);
            case 5 -> pblockTool.endSetPblockSize(e);
            case 12 -> pblockTool.endAddRectangle(e);
            case 7 -> pblockTool.finishMove(e);
            default -> { }
            }
            pblockTool = null;
        } else if (mode == 14) {
            ports.mouseReleased(e);
            ports.onMouseClickSite(e);
            return;
        } else if (mode == 15) {
            ports.mouseReleased(e);
            ports.onMouseClickArea(e);
            return;
        } else if (mode == 16) {
            ports.releaseMouse(e);
            return;
        }
        if (mode == MODE_DRAG && editor.getActiveTools() != null) {
            editor.handleMouseRelease(e);
        }
        mode = MODE_IDLE;
        dragging = false;
        pressPoint = null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        editor.handleMouseClicked(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        FloorplanMode hostMode = editor.getDiagramModel().getMode();
        PortPlacer ports = editor.getPortTool();
        if (mode == MODE_IDLE && hostMode == FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE) {
            ports.beginSequentialMode(e);
        } else if (mode == MODE_IDLE && hostMode == FloorplanMode.PLACE_PORTS_BANK_MODE && ports.hasPorts()) {
            ports.beginBankPlacement(e);
        } else {
            editor.handleMouseEntered(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        editor.handleMouseExited(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.getWheelRotation() < 0) {
            editor.zoomInAt(e.getPoint());
        } else if (e.getWheelRotation() > 0) {
            editor.zoomOutAt(e.getPoint());
        }
    }

    // ------------------------------------------------------------------ drop

    /** Selected ports dropped on the editor are placed by the port tool, other objects moved as cells. */
    @Override
    public void dragEnter(DropTargetDragEvent e) {
        if (editor.getPortTool().hasPorts()) {
            editor.getPortTool().dragEnter(e);
        } else {
            editor.getMoveTool().onDragEnter(e);
        }
    }

    /** Mode 10 is the port tool's drop placement. */
    @Override
    public void dragOver(DropTargetDragEvent e) {
        if (mode == 10) {
            editor.getPortTool().dragOver(e);
        } else {
            editor.getMoveTool().onDragOver(e);
        }
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        if (mode == 10) {
            editor.getPortTool().dropPorts(e);
        } else {
            editor.getMoveTool().onDrop(e);
        }
    }
}
