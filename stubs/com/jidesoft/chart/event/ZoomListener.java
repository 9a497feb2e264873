// Stand-in for the vendor's zoom listener: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.util.EventListener;

/**
 * Told when the user zooms a chart.
 */
public interface ZoomListener extends EventListener {

    void zoomChanged(ChartSelectionEvent event);
}
