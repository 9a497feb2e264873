package ui.views.floorplan.placement;

import java.awt.Point;

import ui.data.SelectableObject;

/**
 * A tool that drags objects of the floorplan editor to a new place. The editor drives it through
 * {@link #begin}, {@link #moveTo}, {@link #canFinish} and {@link #finish}; a tool implements the
 * placement steps those call.
 */
public interface PlacementHandler {

    /** Starts a placement at a point of the view. */
    void beginPlacement(Point p);

    /** Moves the placement to a point; false when the objects cannot go there. */
    boolean updatePlacement(Point p);

    /** Shows or hides the placement preview. */
    void onActivated(boolean enabled);

    /** Whether the drag may end at a point: true when the objects are accepted there. */
    boolean isDropBlocked(Point location);

    /** Ends the drag at a point; null cancels it. */
    void endDrag(Point location);

    /** The point the placement snaps to near a point. */
    Point snapPoint(Point p);

    /** The object being placed, or null. */
    SelectableObject getDragObject();

    /** Name of the kind of object being placed, for the editor's feedback. */
    String getTypeName();

    default void begin(Point p) {
        beginPlacement(p);
    }

    default boolean moveTo(Point p) {
        return p != null && updatePlacement(p);
    }

    default boolean canFinish(Point p) {
        return p != null && isDropBlocked(p);
    }

    default void finish(Point p) {
        endDrag(p);
    }

    default void setPreview(boolean preview) {
        onActivated(preview);
    }
}
