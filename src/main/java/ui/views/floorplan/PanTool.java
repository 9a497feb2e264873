package ui.views.floorplan;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import ui.views.fed.editor.FloorplanEditor;

/**
 * Pans the floorplan editor with the mouse: the world point under the mouse at the press stays
 * under the mouse while it is dragged.
 */
public class PanTool {

    private final FloorplanEditor editor;
    private Point start;
    private double startOffsetX;
    private double startOffsetY;
    private Cursor savedCursor;

    public PanTool(FloorplanEditor editor) {
        this.editor = editor;
    }

    public boolean isPanning() {
        return start != null;
    }

    public void begin(MouseEvent e) {
        begin(e.getPoint());
    }

    /** Starts panning at a screen point. */
    public void begin(Point point) {
        start = new Point(point);
        double zoom = editor.getZoom();
        Point2D origin = editor.toWorld(0, 0);
        startOffsetX = origin.getX() * zoom;
        startOffsetY = origin.getY() * zoom;
        savedCursor = editor.getCursor();
        editor.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    public void drag(MouseEvent e) {
        dragTo(e.getPoint());
    }

    /** Moves the view so the world point pressed follows the mouse. */
    public void dragTo(Point point) {
        if (start == null) {
            return;
        }
        double dx = point.x - start.x;
        double dy = point.y - start.y;
        editor.setView(new double[] { editor.getZoom(), startOffsetX - dx, startOffsetY - dy });
    }

    /** Ends panning. */
    public void end() {
        start = null;
        editor.setCursor(savedCursor);
        savedCursor = null;
    }
}
