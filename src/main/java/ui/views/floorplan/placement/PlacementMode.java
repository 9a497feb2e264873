package ui.views.floorplan.placement;

import java.awt.Point;

import ui.data.SelectableObject;

/**
 * A placement that starts only where it can, adjusts points to its own grid and is finished or
 * cancelled as a whole. It serves the editor as a {@link PlacementHandler}.
 */
public interface PlacementMode extends PlacementHandler {

    /** Whether a placement can start at a point. */
    boolean canStartAt(Point p);

    /** Places the objects at a point; null leaves them where they were. */
    void finishPlacement(Point p);

    /** The point the placement uses for a point of the view. */
    Point adjustPoint(Point p);

    /** The object being placed, or null. */
    SelectableObject getPlacedObject();

    /** Drops the placement without changing anything. */
    default void cancelPlacement() {
    }

    @Override
    default boolean isDropBlocked(Point location) {
        return canStartAt(location);
    }

    @Override
    default void endDrag(Point location) {
        if (location == null) {
            cancelPlacement();
        } else {
            finishPlacement(location);
        }
    }

    @Override
    default Point snapPoint(Point p) {
        return adjustPoint(p);
    }

    @Override
    default SelectableObject getDragObject() {
        return getPlacedObject();
    }
}
