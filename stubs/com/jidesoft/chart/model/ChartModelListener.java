// Stand-in for the vendor's chart model listener: a small working replacement on Swing.
package com.jidesoft.chart.model;

import java.util.EventListener;

/**
 * Told when the points of a chart model change.
 */
public interface ChartModelListener extends EventListener {

    void chartModelChanged();
}
