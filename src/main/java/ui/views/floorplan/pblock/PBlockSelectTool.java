/*
 * Lets the user drag a rectangle on the floorplan to define pblock regions. A press records the
 * start in grid coordinates. Each drag passes the corners to a PblockEditor, draws a preview of
 * every resulting pblock and updates the status text. Release sets the final corners, clears the
 * pending pblocks and applies the selection when the design reports a modification. startPoint,
 * dragging and drawn carry the state from press through drag to release.
 */
package ui.views.floorplan.pblock;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;

import ui.AppWindow;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.pblockops.PblockEditor;
import ui.data.pblockops.ShapeBuffer;
import ui.frmwork.ColorScheme;
import ui.views.fed.editor.FloorplanEditor;
import ui.views.floorplan.placement.PlacementTool;

public class PBlockSelectTool implements PlacementTool {

    private FloorplanEditor editor;
    private AppWindow statusBar;
    private FloorplanDesign design;
    private Floorplan floorplan;
    private DeviceGrid device;
    private ColorScheme colorScheme;
    private StringBuilder builder = new StringBuilder();
    private Point startPoint;
    private Point anchorPoint;
    private Point currentPoint;
    private Tile startDevice;
    private Tile endDevice;
    private boolean dragging;
    private boolean drawn;

    private PblockEditor selector;
    private ShapeBuffer shapeBuffer;

    public PBlockSelectTool(FloorplanEditor editor) {
        this.editor = editor;
        // The diagram model's parent view is used only to set and clear status text.
        statusBar = editor.getDiagramModel().getParentView();
        design = editor.getDiagramData();
        device = design.getDeviceGrid();
        floorplan = design.getFloorplanConstraints();
        colorScheme = ColorScheme.getInstance();

        selector = new PblockEditor(design);
        shapeBuffer = new ShapeBuffer();

        startPoint = null;
        currentPoint = null;
        anchorPoint = null;
        startDevice = null;
        endDevice = null;
    }


    public void updateSelection(PblockRect rect) {
        selector.setCorners(rect.getStart(), rect.getEnd());
    }

    @Override
    public SelectableObject getSelection() {
        return null;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public boolean canBegin(Point diagramPoint) {
        return true;
    }

    @Override
    public void mousePressed(Point diagramPoint) {
        selector.beginDrag();
        // Points are converted to grid units here and again on drag and release, so all corner
        // math happens on the grid.
        startPoint = editor.toGridPoint(diagramPoint);
        currentPoint = startPoint;
        dragging = true;
        // Resetting drawn makes the next drag register its pblocks as pending exactly once.
        drawn = false;
    }


    // Updates both the preview and the info panel.
    @Override
    public boolean mouseDragged(Point diagramPoint) {

        // A drag that arrives with no earlier press does nothing and reports false.
        if (startPoint == null) {
            return false;
        }

        Point gridPoint = editor.toGridPoint(diagramPoint);

        // Grid coordinates are narrowed to short, so values outside -32768 to 32767 wrap.
        short x1 = (short)startPoint.x;
        short y1 = (short)startPoint.y;
        short x2 = (short)gridPoint.x;
        short y2 = (short)gridPoint.y;

        if (!gridPoint.equals(currentPoint)) {
            currentPoint = gridPoint;
        }

        selector.updateCorners(x1, y1, x2, y2);

        // Set up the rendering attributes to preview the Pblock
        Color outlineColor = colorScheme.getForeground(ColorScheme.ColorKey.PBLOCK_1);

        int rectCount = selector.getRectCount();
        for (int i=0; i < rectCount; i++) {
            Pblock pblock = selector.getPblock(i);
            // The buffer is shared across pblocks, so it is cleared before each fill.
            shapeBuffer.clear();

            selector.fillBuffer(pblock, shapeBuffer);

            Shape primaryShape = shapeBuffer.getShape(getRenderSettings(), 3);
            Shape secondaryShape = shapeBuffer.getShape(getRenderSettings(), 4);

            // Pblocks are added as pending only on the first drag after a press; later drags only
            // redraw them.
            if (!drawn) {
                editor.addPending(pblock);
            }

            // Fewer than 500 sites counts as legal: 499 sites passes, 500 does not.
            boolean isLegalSize = pblock.getSites(design).size() < 500;

            editor.drawPreview(pblock,
                    primaryShape,
                    true,
                    isLegalSize,
                    true,
                    secondaryShape,
                    outlineColor,
                    shapeBuffer.getOutline(getRenderSettings()));
        }

        drawn = true;

        // Refresh the status text
        String statusText = selector.getStatusText();
        // Empty status text clears the status bar rather than showing a blank message.
        if (statusText.length() > 0) {
            statusBar.setStatus(statusText);
        }
        else {
            statusBar.clearStatus();
        }

        return true;
    }

    @Override
    public void setPreview(boolean preview) {
        selector.setPreview(preview);
    }

    @Override
    public void mouseReleased(Point diagramPoint) {
        selector.setPreview(true);

        // Without a release point or a prior press, the final corner update is skipped, but the
        // view is still repainted and the pending pblocks are still cleared.
        if (diagramPoint != null && startPoint != null) {
            Point gridPoint = editor.toGridPoint(diagramPoint);

            short x1 = (short) startPoint.x;
            short y1 = (short) startPoint.y;
            short x2 = (short) gridPoint.x;
            short y2 = (short) gridPoint.y;

            selector.updateCorners(x1, y1, x2, y2);

            statusBar.setStatus(selector.getStatusText());
        }

        editor.repaintView();

        // Remove the pending Pblock
        editor.clearPending();

        // The selection is applied only for a release with a point after a press, and only when
        // checkDesignModified returns true.
        if (diagramPoint != null && dragging) {
            if (editor.getDiagramModel().checkDesignModified()) {
                selector.applyTo(editor, true);
            }
        }
    }

    @Override
    public Point snap(Point diagramPoint) {
        return diagramPoint;
    }

    public CoordHolder getRenderSettings() {
        return editor.getCoordHolder();
    }
}
