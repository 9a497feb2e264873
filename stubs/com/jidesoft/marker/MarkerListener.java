// Stand-in for the vendor's marker model listener: a small working replacement on Swing.
package com.jidesoft.marker;

import java.util.EventListener;

/**
 * Told when the markers of a marker model change.
 */
public interface MarkerListener extends EventListener {

    void markersChanged(MarkerEvent e);
}
