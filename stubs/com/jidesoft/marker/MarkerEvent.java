// Stand-in for the vendor's marker model event: a small working replacement on Swing.
package com.jidesoft.marker;

import java.util.EventObject;

/**
 * Tells how the markers of a marker model changed: a marker was added or removed, or the markers
 * changed otherwise (cleared, or several changes while the model was adjusting).
 */
public class MarkerEvent extends EventObject {

    public static final int MARKERS_CHANGED = 0;
    public static final int MARKER_ADDED = 1;
    public static final int MARKER_REMOVED = 2;

    private final int type;
    private final Marker marker;

    public MarkerEvent(MarkerModel source, int type, Marker marker) {
        super(source);
        this.type = type;
        this.marker = marker;
    }

    public MarkerModel getMarkerModel() {
        return (MarkerModel) getSource();
    }

    /** One of MARKERS_CHANGED, MARKER_ADDED and MARKER_REMOVED. */
    public int getType() {
        return type;
    }

    /** The marker added or removed, or null. */
    public Marker getMarker() {
        return marker;
    }
}
