package ui.views.floorplan.placement;

import java.awt.Point;

import ui.data.SelectableObject;

/**
 * A tool of the floorplan editor that follows one press, drag and release of the mouse, in
 * diagram coordinates.
 */
public interface PlacementTool {

    /** The object the tool works on, or null. */
    SelectableObject getSelection();

    /** Name of the kind of object the tool works on, for the editor's feedback. */
    String getTypeName();

    /** Whether the tool can start at a point. */
    boolean canBegin(Point diagramPoint);

    void mousePressed(Point diagramPoint);

    /** Follows the drag; false when the point is not accepted. */
    boolean mouseDragged(Point diagramPoint);

    /** Shows or hides the tool's preview. */
    void setPreview(boolean preview);

    void mouseReleased(Point diagramPoint);

    /** The point the tool snaps to near a point. */
    Point snap(Point diagramPoint);
}
