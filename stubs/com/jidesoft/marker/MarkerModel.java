// Stand-in for the vendor's marker model: a small working replacement on Swing.
package com.jidesoft.marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of a document.
 */
public class MarkerModel {

    private final List<Marker> markers = new ArrayList<>();
    private final List<MarkerListener> listeners = new ArrayList<>();
    private boolean adjusting;

    public MarkerModel() {
    }

    public Marker addMarker(int startOffset, int endOffset, int type, String toolTipText) {
        Marker m = new Marker(startOffset, endOffset, type, toolTipText);
        addMarker(m);
        return m;
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
        fire(MarkerEvent.MARKER_ADDED, marker);
    }

    public void removeMarker(Marker marker) {
        if (markers.remove(marker)) {
            fire(MarkerEvent.MARKER_REMOVED, marker);
        }
    }

    public void clearMarkers() {
        markers.clear();
        fire(MarkerEvent.MARKERS_CHANGED, null);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public int getMarkerCount() {
        return markers.size();
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /** While adjusting, changes are announced once, when adjusting ends. */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        fire(MarkerEvent.MARKERS_CHANGED, null);
    }

    public void addMarkerListener(MarkerListener listener) {
        listeners.add(listener);
    }

    public void removeMarkerListener(MarkerListener listener) {
        listeners.remove(listener);
    }

    private void fire(int type, Marker marker) {
        if (adjusting) {
            return;
        }
        MarkerEvent event = new MarkerEvent(this, type, marker);
        for (MarkerListener l : new ArrayList<>(listeners)) {
            l.markersChanged(event);
        }
    }
}
